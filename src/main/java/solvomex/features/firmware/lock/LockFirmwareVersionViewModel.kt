/*
 * Stores a new firmware version for a lock and reports the outcome: updateLockFirmwareVersion runs
 * the repository write on the IO dispatcher in viewModelScope, emits UpdateSuccess once it
 * returns, and logs any exception before passing it to handleFailure as LockUpdateFailure.
 */
package solvomex.features.firmware.lock

import androidx.lifecycle.viewModelScope
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvomex.core.framework.extensions.toUuid
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import locks.LockDetailsRepository
import lock.LockUpdateFailure

internal class LockFirmwareVersionViewModel(
    private val lockDetailsRepository: LockDetailsRepository
) : FailureViewModel() {

    sealed class UpdateState {
        object UpdateSuccess : UpdateState()
    }

    val updateState = SingleEventLiveData<UpdateState>()

    /**
     * The lock id is converted with toUuid inside this call, so a conversion error is caught and
     * reported the same way as a repository failure.
     */
    private suspend fun update(lockId: String, lockFirmwareVersion: String) {
        withContext(Dispatchers.IO) {
            lockDetailsRepository.updateLockDetails(
                uuid = lockId.toUuid(),
                firmwareVersion = lockFirmwareVersion
            )
        }
    }

    fun updateLockFirmwareVersion(lockId: String, lockFirmwareVersion: String) {
        viewModelScope.launch {
            try {
                update(lockId, lockFirmwareVersion)
                updateState.value = UpdateState.UpdateSuccess
            } catch (e: Exception) {
                Logger.e(e)
                handleFailure(LockUpdateFailure(e))
            }
        }
    }
}
