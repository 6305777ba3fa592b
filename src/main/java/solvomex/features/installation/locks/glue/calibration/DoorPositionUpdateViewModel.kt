/*
 * Saves whether door position is enabled for a lock. updateDoorPosition launches in viewModelScope
 * and runs the repository update on the IO dispatcher. If the update completes, it posts Success
 * to `state`. Otherwise it logs the exception and passes a LockUpdateFailure to handleFailure.
 */
package solvomex.features.installation.locks.glue.calibration

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locks.LockDetailsRepository
import lock.LockUpdateFailure
import logging.Logger
import solvomex.core.framework.extensions.toUuid

class DoorPositionUpdateViewModel(
    private val lockDetailsRepository: LockDetailsRepository,
) : FailureViewModel() {

    /**
     * Success is the only state here; failures take the FailureViewModel path instead.
     */
    sealed class UiState {
        object Success : UiState()
    }

    val state: SingleEventLiveData<UiState> = SingleEventLiveData()

    fun updateDoorPosition(lockId: String, isDoorPositionEnabled: Boolean) {
        viewModelScope.launch {
            try {
                performUpdate(lockId, isDoorPositionEnabled)
                // Runs after withContext returns, back on viewModelScope's main dispatcher, so
                // setting `value` directly is allowed.
                state.value = UiState.Success
            } catch (exception: Exception) {
                Logger.d(exception)
                handleFailure(LockUpdateFailure(exception))
            }
        }
    }

    private suspend fun performUpdate(lockId: String, isDoorPositionEnabled: Boolean) {
        // Moves the repository write off the main thread.
        withContext(Dispatchers.IO) {
            lockDetailsRepository.updateLockDetails(
                uuid = lockId.toUuid(),
                isDoorPositionEnabled = isDoorPositionEnabled,
            )
        }
    }
}
