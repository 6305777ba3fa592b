/*
 * Deletes a lock by id off the main thread and reports the outcome. Success becomes a one-off
 * Deleted event on state, while any exception is logged and passed to the inherited failure
 * handling as a DeleteLockFailure.
 */
package solvomex.features.settings.manage.base

import androidx.lifecycle.viewModelScope
import logging.Logger
import lockmodel.LockId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import lock.DeleteLockFailure
import locks.LockDetailsRepository

class DeleteLockViewModel(
    private val lockDetailsRepository: LockDetailsRepository
) : FailureViewModel() {

    /**
     * Only ever carries Deleted; failures never reach this stream.
     */
    val state = SingleEventLiveData<DeleteLockState>()

    fun deleteLock(lockId: LockId) {
        viewModelScope.launch {
            try {
                delete(lockId)
                state.value = DeleteLockState.Deleted
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(DeleteLockFailure(e))
            }
        }
    }

    /**
     * Runs the repository call on the IO dispatcher, and its exceptions propagate back to the
     * catch in deleteLock.
     */
    private suspend fun delete(lockId: LockId) {
        withContext(Dispatchers.IO) {
            lockDetailsRepository.deleteLockById(lockId)
        }
    }

    sealed class DeleteLockState {
        object Deleted : DeleteLockState()
    }
}
