/*
 * Validates and saves unlock notes for a pin-pad lock. validateNotes publishes the validator's
 * result and keeps the notes only when they are valid. updateNotes then saves on the IO dispatcher
 * and posts Saved, or logs the error and reports a LockUpdateFailure. The save reads validNotes,
 * so a valid validateNotes call must come first.
 */
package solvomex.features.settings.manage.locks.details.pinpad

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.password.PasswordValidator
import app.password.ValidationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locks.LockDetailsRepository
import lock.LockUpdateFailure
import logging.Logger
import solvomex.core.framework.extensions.toUuid

class ManagePinPadLockLockNotesUpdateViewModel(
	private val fieldValidator: PasswordValidator,
	private val lockRepository: LockDetailsRepository
) : FailureViewModel() {

	val validation: SingleEventLiveData<ValidationResult> = SingleEventLiveData()
	val state: SingleEventLiveData<UpdateState> = SingleEventLiveData()

	// Last notes that passed validation, or null
	var validNotes: String? = null
		private set

	companion object {
		const val MIN_NOTE_LENGTH = 3
	}

	fun updateNotes(lockId: String, unlockNotes: String) {
		viewModelScope.launch {
			try {
				update(lockId, unlockNotes)
				state.value = UpdateState.Saved
			} catch (exception: Exception) {
				Logger.log(exception)
				handleFailure(LockUpdateFailure(exception))
			}
		}
	}

	fun validateNotes(notes: String) {
		validation.value = fieldValidator.validate(notes) {
			// This is the predicate handed to the validator: "ab" (length 2) fails it and "abc"
			// (length 3) passes.
			it.length >= MIN_NOTE_LENGTH
		}
		// This reads back the result just set, so an invalid input also clears notes that passed
		// earlier.
		validNotes = if (validation.value is ValidationResult.Valid) {
			notes
		} else {
			null
		}
	}

	private suspend fun update(lockId: String, unlockNotes: String) {
		withContext(Dispatchers.IO) {
			// Passes both the given notes and validNotes. If no valid notes are held, the !!
			// throws, and updateNotes catches and reports that as a failure.
			lockRepository.updatePinPadLockDetails(lockId.toUuid(), unlockNotes, validNotes!!)
		}
	}

	sealed class UpdateState {
		object Saved : UpdateState()
	}
}
