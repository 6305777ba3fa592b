/*
 * The outcomes of PasswordValidator; only Invalid carries data, a reason string.
 */
package app.password

sealed class ValidationResult {
    object Valid : ValidationResult()
    object Empty : ValidationResult()
    data class Invalid(val reason: String) : ValidationResult()
}
