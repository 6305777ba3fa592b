/*
 * Keeps the most recently validated new password and sends it, together with the old one, to the
 * repository on the IO dispatcher. A completed call emits a one-shot Success event. Any exception
 * is logged and wrapped in UpdateCurrentUserPasswordFailure for handleFailure. validatePassword
 * must have accepted input first, otherwise an empty new password is sent.
 */
package solvomex.features.profile.password

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.password.PasswordValidator
import app.password.ValidationResult
import app.userprofile.ProfileRepository
import app.userprofile.UpdateCurrentUserPasswordFailure

class ProfilePasswordUpdateViewModel(
    private val fieldValidator: PasswordValidator,
    private val profileRepository: ProfileRepository,
) : FailureViewModel() {

    val state = SingleEventLiveData<ProfilePasswordUpdateState>()
    val validationResult = SingleEventLiveData<ValidationResult>()
    /**
     * Written only by validatePassword; null whenever the latest input was not Valid.
     */
    var newPassword: String? = null
        private set

    fun updatePassword(oldPassword: String?) {
        viewModelScope.launch {
            try {
                update(oldPassword)
                // Reached only if update returned without throwing; withContext resumes on the
                // launching context before this assignment.
                state.value = ProfilePasswordUpdateState.Success
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(UpdateCurrentUserPasswordFailure(e))
            }
        }
    }

    private suspend fun update(oldPassword: String?) = withContext(Dispatchers.IO) {
        // A null password becomes "", for example when the fragment had no old-password argument.
        profileRepository.updateCurrentUserPassword(oldPassword.orEmpty(), newPassword.orEmpty())
    }

    fun validatePassword(password: String) {
        // The lambda is true from 8 characters up, so "abcdefg" fails it and "abcdefgh" passes.
        val isPasswordValid = fieldValidator.validate(password) { it.length >= 8 }

        validationResult.value = isPasswordValid
        // Checks the value just stored in validationResult, so newPassword matches the event the
        // UI receives.
        newPassword = if (validationResult.value is ValidationResult.Valid) password else null
    }

    sealed class ProfilePasswordUpdateState {
        object Success : ProfilePasswordUpdateState()
    }
}
