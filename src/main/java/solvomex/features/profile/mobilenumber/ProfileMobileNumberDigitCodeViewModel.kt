/*
 * Checks the typed phone code's length and verifies it against the profile repository.
 * validatePhoneCode keeps the last valid code, and verifyPhoneNumber sends it with the
 * verification id. Results come back as single events: a Verified state on success, or a failure
 * through the base failure handling.
 */
package solvomex.features.profile.mobilenumber

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.password.PasswordValidator
import app.password.ValidationResult
import app.userprofile.ProfileRepository
import app.userprofile.ValidateCurrentUserPhoneNumberFailure
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileMobileNumberDigitCodeViewModel(
    private val fieldValidator: PasswordValidator,
    private val profileRepository: ProfileRepository
) : FailureViewModel() {

    val digitCodeUpdates = SingleEventLiveData<ProfileMobileNumberDigitCodeUpdateState>()
    val fieldValidationState = SingleEventLiveData<ValidationResult>()
    /**
     * Holds the code only while the most recent input passed validation, and is reset to null
     * otherwise.
     */
    var validatedPhoneCode: String? = null
        private set

    sealed class ProfileMobileNumberDigitCodeUpdateState {
        object Verified : ProfileMobileNumberDigitCodeUpdateState()
    }

    fun validatePhoneCode(phoneCode: String) {
        // The predicate accepts only inputs of exactly six characters, so "123456" passes and
        // "12345" does not.
        fieldValidationState.value =
            fieldValidator.validate(phoneCode) { s -> s.length == PHONE_CODE_MAX_LENGTH }
        if (fieldValidationState.value is ValidationResult.Valid) validatedPhoneCode =
            phoneCode
        else validatedPhoneCode = null
    }

    fun verifyPhoneNumber(verificationId: String) {
        viewModelScope.launch {
            try {
                // Any exception from the repository call, including the one thrown when no valid
                // code is held, ends up in the catch block instead of posting Verified.
                verify(verificationId)
                digitCodeUpdates.value = ProfileMobileNumberDigitCodeUpdateState.Verified
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(ValidateCurrentUserPhoneNumberFailure(e))
            }
        }
    }

    private suspend fun verify(verificationId: String) {
        withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher; once this returns, the Verified state is set back on the
            // launching coroutine's dispatcher.
            profileRepository.validateCurrentUserPhoneNumber(
                verificationId,
                validatedPhoneCode!!
            )
        }
    }

    companion object {
        private const val PHONE_CODE_MAX_LENGTH = 6
    }
}
