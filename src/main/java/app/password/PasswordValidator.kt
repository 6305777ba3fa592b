package app.password

class PasswordValidator {
    fun validate(content: String, validator: (String) -> Boolean): ValidationResult {
        return when {
            // Empty is checked first, so the validator never receives an empty string.
            content.isEmpty() -> ValidationResult.Empty
            !validator.invoke(content) -> ValidationResult.Invalid("invalid")
            else -> ValidationResult.Valid
        }
    }
}
