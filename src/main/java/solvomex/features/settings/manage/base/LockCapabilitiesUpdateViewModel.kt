/*
 * Sends a lock's bolt and door position capability flags to the repository off the main thread and
 * publishes the result as a one-off Success or Failure event. The switch flag supplied by the
 * caller is not sent anywhere; it is only echoed in whichever event results. On failure the event
 * is posted first, then the exception goes to the inherited failure handling as a
 * LockUpdateFailure.
 */
package solvomex.features.settings.manage.base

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

class LockCapabilitiesUpdateViewModel(
    private val lockDetailsRepository: LockDetailsRepository
) : FailureViewModel() {

    val state = SingleEventLiveData<UpdateState>()

    fun updateLockCapabilities(
        lockId: String,
        boltPositionCapabilityAvailable: Boolean,
        isBoltPositionEnabled: Boolean,
        isDoorPositionEnabled: Boolean,
        isBoltPositionSwitchEnabled: Boolean
    ) {
        viewModelScope.launch {
            try {
                update(
                    lockId = lockId,
                    boltPositionCapabilityAvailable = boltPositionCapabilityAvailable,
                    isBoltPositionEnabled = isBoltPositionEnabled,
                    isDoorPositionEnabled = isDoorPositionEnabled
                )
                // Reached only after update returns without throwing.
                state.value = UpdateState.Success(isBoltPositionSwitchEnabled)
            } catch (e: Exception) {
                Logger.d(e)
                // The failure is posted here as well as through handleFailure, carrying the same
                // switch flag a success would.
                state.value = UpdateState.Failure(isBoltPositionSwitchEnabled)
                handleFailure(LockUpdateFailure(e))
            }
        }
    }

    private suspend fun update(
        lockId: String,
        boltPositionCapabilityAvailable: Boolean,
        isBoltPositionEnabled: Boolean,
        isDoorPositionEnabled: Boolean
    ) {
        // Any exception from toUuid or the repository call is rethrown here and caught in
        // updateLockCapabilities.
        withContext(Dispatchers.IO) {
            // The remaining lock properties keep the repository's defaults
            lockDetailsRepository.updateLockDetails(
                uuid = lockId.toUuid(),
                boltPosition = boltPositionCapabilityAvailable,
                isDoorPositionEnabled = isDoorPositionEnabled,
                isBoltPositionEnabled = isBoltPositionEnabled
            )
        }
    }

    sealed class UpdateState {
        data class Success(val enabled: Boolean) : UpdateState()
        data class Failure(val enabled: Boolean) : UpdateState()
    }
}
