/*
 * Validates the typed current password and keeps it only while the result is Valid, so the verify
 * fragment can forward it.
 */
package solvomex.features.profile.password

import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.password.PasswordValidator
import app.password.ValidationResult

class ProfilePasswordVerifyViewModel(
    private val fieldValidator: PasswordValidator,
) : FailureViewModel() {

    val validationResult = SingleEventLiveData<ValidationResult>()
    var validatedPassword: String? = null
        private set

    fun validatePassword(password: String) {
        val isPasswordValid = fieldValidator.validate(password) { it.length >= 8 }

        validationResult.value = isPasswordValid
        // validatedPassword tracks the latest input: a later invalid input resets it to null.
        validatedPassword = if (validationResult.value is ValidationResult.Valid) password else null
    }
}
