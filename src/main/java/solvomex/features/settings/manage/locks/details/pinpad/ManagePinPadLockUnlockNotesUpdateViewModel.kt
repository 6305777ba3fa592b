/*
 * Checks edited notes text and, once a check passes, saves it through the lock repository on the
 * IO dispatcher, reporting the outcome as one-shot LiveData events. validateNotes must have passed
 * before updateNotes runs, because update reads the stored notes with !!; a null there throws
 * inside the coroutine and becomes a LockUpdateFailure.
 */
package solvomex.features.settings.manage.locks.details.pinpad

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.password.PasswordValidator
import app.password.ValidationResult
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvomex.core.framework.extensions.toUuid
import locks.LockDetailsRepository
import lock.LockUpdateFailure

class ManagePinPadLockUnlockNotesUpdateViewModel(private val fieldValidator: PasswordValidator, private val lockRepository: LockDetailsRepository) :
    FailureViewModel() {

    /**
     * Holds the last input that passed validation and is reset to null after a failed check.
     */
    var notes: String? = null
        private set
    val updateState = SingleEventLiveData<ManagePinPadLockUnlockNotesUpdateViewModel.UpdateState>()
    val validationResult = SingleEventLiveData<ValidationResult>()

    fun updateNotes(lockId: String, lockNotes: String) {
        viewModelScope.launch {
            try {
                update(lockId, lockNotes)
                updateState.value = ManagePinPadLockUnlockNotesUpdateViewModel.UpdateState.Updated
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(LockUpdateFailure(e))
            }
        }
    }

    private suspend fun update(lockId: String, lockNotes: String) {
        withContext(Dispatchers.IO) {
            val lockID = lockId.toUuid()
            // The validated notes go second and the caller's lockNotes third.
            lockRepository.updatePinPadLockDetails(lockID, notes!!, lockNotes)
        }
    }

    fun validateNotes(notes: String) {
        // The lambda accepts text of three or more characters, so "abc" passes and "ab" fails.
        validationResult.value = fieldValidator.validate(notes) { it.length >= 3 }

        if (validationResult.value is ValidationResult.Valid) this.notes = notes else this.notes = null
    }

    sealed class UpdateState {
        object Updated : UpdateState()
    }
}
