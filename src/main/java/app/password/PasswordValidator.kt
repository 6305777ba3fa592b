/*
 * Classifies input as Empty, Invalid or Valid; the caller's predicate runs only on non-empty
 * input.
 */
package app.password

class PasswordValidator {
    fun validate(input: String, validator: (String) -> Boolean): ValidationResult {
        return when {
            input.isEmpty() -> ValidationResult.Empty
            !validator.invoke(input) -> ValidationResult.Invalid("invalid")
            else -> ValidationResult.Valid
        }
    }
}
