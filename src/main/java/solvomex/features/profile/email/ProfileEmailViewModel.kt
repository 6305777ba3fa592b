/*
 * Keeps the most recently validated email and sends it to the profile repository on request.
 * validateEmail must run before updateEmail, since updateEmail sends only the stored email and an
 * invalid or absent input leaves it null. The update runs on the IO dispatcher; success posts
 * Updated to state, and any exception is logged and passed to handleFailure.
 */
package solvomex.features.profile.email

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.logError
import solvomex.core.framework.extensions.isValidEmail
import app.userprofile.ProfileRepository
import app.userprofile.UpdateCurrentUserEmailFailure
import app.password.PasswordValidator
import app.password.ValidationResult
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

class ProfileEmailViewModel(
    private val fieldValidator: PasswordValidator,
    private val profileRepository: ProfileRepository
) : FailureViewModel() {

    /**
     * Readable from outside but changed only by validateEmail; null until the last validated input
     * is valid.
     */
    var email: String? = null
        private set

    val state = SingleEventLiveData<ProfileEmailUpdateState>()

    private val emailValidation = SingleEventLiveData<ValidationResult>()

    fun updateEmail() {
        viewModelScope.launch {
            try {
                update()
                // Posted only if the repository call returned without throwing.
                state.value = ProfileEmailUpdateState.Updated
            } catch (e: Exception) {
                logError(e)
                handleFailure(UpdateCurrentUserEmailFailure(e))
            }
        }
    }

    fun validateEmail(email: String) {
        // The validator is given isValidEmail as the check to apply.
        emailValidation.value = fieldValidator.validate(email) { it.isValidEmail() }
        // Only a valid email is kept for the update
        if (emailValidation.value is ValidationResult.Valid) {
            this.email = email
        } else {
            this.email = null
        }
    }

    fun validationFailure(): SingleEventLiveData<ValidationResult> = emailValidation

    private suspend fun update() {
        withContext(Dispatchers.IO) {
            // A null email is sent as an empty string.
            profileRepository.updateCurrentUserEmail(email.orEmpty())
        }
    }

    sealed class ProfileEmailUpdateState {
        object Updated : ProfileEmailUpdateState()
    }
}
