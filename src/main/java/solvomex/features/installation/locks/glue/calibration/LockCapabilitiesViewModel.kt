/*
 * Saves a lock's capability flags through LockDetailsRepository and reports the result to the
 * screen as a single-event state. Writes run on Dispatchers.IO inside viewModelScope, so they are
 * cancelled together with the view model. A successful save posts Updated. Any Exception is logged
 * and passed to the inherited handleFailure, wrapped in LockUpdateFailure. Setting enabled only
 * posts Updating, which lets the screen show progress before it starts a save.
 */
package solvomex.features.installation.locks.glue.calibration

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

class LockCapabilitiesViewModel(
    private val lockDetailsRepository: LockDetailsRepository
) : FailureViewModel() {

    val state = SingleEventLiveData<CapabilityState>()

    /**
     * The setter stores the flag and posts Updating on every assignment, even when the value does
     * not change.
     */
    var enabled: Boolean = false
        set(value) {
            field = value
            state.value = CapabilityState.Updating
        }

    /**
     * boltPositionCapabilityAvailable is sent as boltPosition, separately from
     * isBoltPositionEnabled.
     */
    private suspend fun updateSuspending(
        lockId: String,
        boltPositionCapabilityAvailable: Boolean,
        isBoltPositionEnabled: Boolean,
        isDoorPositionEnabled: Boolean,
    ): Unit = withContext(Dispatchers.IO) {
        lockDetailsRepository.updateLockDetails(
            uuid = lockId.toUuid(),
            boltPosition = boltPositionCapabilityAvailable,
            isDoorPositionEnabled = isDoorPositionEnabled,
            isBoltPositionEnabled = isBoltPositionEnabled
        )
    }

    fun updateLockCapabilities(
        lockId: String,
        boltPositionCapabilityAvailable: Boolean,
        isBoltPositionEnabled: Boolean,
        isDoorPositionEnabled: Boolean
    ) {
        viewModelScope.launch {
            try {
                updateSuspending(
                    lockId,
                    boltPositionCapabilityAvailable,
                    isBoltPositionEnabled,
                    isDoorPositionEnabled,
                )
                // This runs only if the save did not throw, and it runs back on the launch context
                // after withContext returns.
                this@LockCapabilitiesViewModel.state.value = CapabilityState.Updated
            } catch (e: Exception) {
                Logger.error(e)
                handleFailure(LockUpdateFailure(e))
            }
        }
    }

    /**
     * Saves the split-plate choice. A split plate leaves the bolt position unsensed, so it is kept
     * as capabilities.boltPosition false (the lock's isSplitPlate on the way back).
     */
    fun updateSplitMode(lockId: String, singleUser: Boolean, splitMode: Boolean, appVersionResponse: Boolean) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // splitMode is inverted here, so true is stored as boltPosition false and
                    // false as true.
                    lockDetailsRepository.updateLockDetails(uuid = lockId.toUuid(), boltPosition = !splitMode)
                }
                state.value = CapabilityState.Updated
            } catch (e: Exception) {
                Logger.error(e)
                handleFailure(LockUpdateFailure(e))
            }
        }
    }

    /**
     * The class is sealed with two object states, so a when over it is exhaustive with just
     * Updating and Updated.
     */
    sealed class CapabilityState {
        object Updating : CapabilityState()
        object Updated : CapabilityState()
    }
}
