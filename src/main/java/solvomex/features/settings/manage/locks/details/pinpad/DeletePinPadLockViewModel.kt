/*
 * Deletes a pin-pad lock. deleteLock launches a coroutine in the view model scope, which runs the
 * repository delete on the IO dispatcher and then posts Deleted. Any exception is logged and
 * reported through handleFailure as a DeleteLockFailure, and no state is posted.
 */
package solvomex.features.settings.manage.locks.details.pinpad

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lock.DeleteLockFailure
import locks.LockDetailsRepository
import logging.Logger

class DeletePinPadLockViewModel(
	private val lockDetailsRepository: LockDetailsRepository
) : FailureViewModel() {

	val state: SingleEventLiveData<DeleteState> = SingleEventLiveData()

	fun deleteLock(lockId: String) {
		viewModelScope.launch {
			try {
				delete(lockId)
				// Reached only if delete returned without throwing; withContext has switched back
				// to the scope's main dispatcher, so setting value here is allowed.
				state.value = DeleteState.Deleted
			} catch (exception: Exception) {
				Logger.log(exception)
				handleFailure(DeleteLockFailure(exception))
			}
		}
	}

	private suspend fun delete(lockId: String) {
		withContext(Dispatchers.IO) {
			lockDetailsRepository.deletePinPadLockById(lockId)
		}
	}

	sealed class DeleteState {
		object Deleted : DeleteState()
	}
}
