/*
 * Validates a profile name and submits the last valid one to the profile repository. validateName
 * stores the result in validationState and keeps the name only when it is valid. submitName
 * launches a coroutine that splits that name and updates it on the IO dispatcher. Success posts
 * Updated to updateState; any exception is logged and passed to handleFailure. If submitName runs
 * without a valid name first, an empty string is split and sent.
 */
package solvomex.features.profile.name

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.password.PasswordValidator
import app.password.ValidationResult
import app.userprofile.ProfileRepository
import app.userprofile.UpdateCurrentUserNameFailure
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvomex.core.framework.extensions.splitFirstWord

class ProfileNameViewModel(
        private val fieldValidator: PasswordValidator,
        private val profileRepository: ProfileRepository
) : FailureViewModel() {

    /**
     * Null until a name passes validation, and reset to null whenever one fails.
     */
    var validatedName: String? = null
        private set

    val updateState = SingleEventLiveData<ProfileNameUpdateState>()
    val validationState = SingleEventLiveData<ValidationResult>()

    private suspend fun updateUserName() {
        withContext(Dispatchers.IO) {
            // The pair's first part becomes firstName and its second part becomes lastName.
            val names = (validatedName ?: "").splitFirstWord()
            profileRepository.updateCurrentUserName(
                    firstName = names.first,
                    lastName = names.second
            )
        }
    }

    fun submitName() {
        viewModelScope.launch {
            try {
                updateUserName()
                updateState.value = ProfileNameUpdateState.Updated
            } catch (e: Exception) {
                Logger.error(e)
                handleFailure(UpdateCurrentUserNameFailure(e))
            }

        }
    }

    fun validateName(name: String) {
        // A name of at least three characters passes the lambda, so "Ana" passes and "Al" does
        // not.
        validationState.value = fieldValidator.validate(name) { it.length >= 3 }

        // Reads back the result just stored above, so validatedName always matches the latest
        // validation.
        validatedName = if (validationState.value is ValidationResult.Valid) name
        else null
    }

    sealed class ProfileNameUpdateState {
        object Updated : ProfileNameUpdateState()
    }

    companion object
}
