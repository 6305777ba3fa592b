/*
 * Saves which door-position and bolt-position capabilities a lock has enabled by writing them
 * through LockDetailsRepository on the IO dispatcher, from a coroutine in viewModelScope. Success
 * posts one Completed event to state. Any exception is logged and passed to the base class as
 * LockUpdateFailure, so the screen has to watch both channels.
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

class LatchCapabilitiesViewModel(private val lockDetailsRepository: LockDetailsRepository) :
    FailureViewModel() {

    val state = SingleEventLiveData<LockCapabilitiesState>()

    private suspend fun update(
        lockId: String,
        boltPositionCapabilityAvailable: Boolean,
        isDoorPositionEnabled: Boolean,
        isBoltPositionEnabled: Boolean
    ) = withContext(Dispatchers.IO) {
        lockDetailsRepository.updateLockDetails(
            uuid = lockId.toUuid(),
            isDoorPositionEnabled = isDoorPositionEnabled,
            isBoltPositionEnabled = isBoltPositionEnabled,
            boltPosition = boltPositionCapabilityAvailable,
        )
    }

    /**
     * The public parameters list bolt before door, while update takes door before bolt. The
     * positional call below follows update's order, so reordering either list silently swaps the
     * two flags.
     */
    fun updateLockCapabilities(
        lockId: String,
        boltPositionCapabilityAvailable: Boolean,
        isBoltPositionEnabled: Boolean,
        isDoorPositionEnabled: Boolean
    ) {
        viewModelScope.launch {
            try {
                update(
                    lockId,
                    boltPositionCapabilityAvailable,
                    isDoorPositionEnabled,
                    isBoltPositionEnabled
                )
                // This line is reached only if the write returned without throwing, and it runs
                // back on viewModelScope's dispatcher after withContext.
                state.value = LockCapabilitiesState.Completed
            } catch (e: Exception) {
                Logger.error(e)
                handleFailure(LockUpdateFailure(e))
            }
        }
    }

    sealed class LockCapabilitiesState {
        object Completed : LockCapabilitiesState()
    }
}
