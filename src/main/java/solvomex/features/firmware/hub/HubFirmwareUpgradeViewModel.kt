/*
 * Fetches hub firmware update details and starts hub firmware upgrades, reporting outcomes through
 * one single-event LiveData. Each public method launches a coroutine in viewModelScope, runs its
 * repository calls on Dispatchers.IO inside a private suspend helper, then sets state once that
 * helper returns. Exceptions are logged and passed to handleFailure, wrapped as
 * GetHubFirmwareUpdateFailure for detail loading and as HubFirmwareUpdateFailure for upgrades.
 */
package solvomex.features.firmware.hub

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.hub.failures.GetHubFirmwareUpdateFailure
import app.hub.failures.HubFirmwareUpdateFailure
import app.hub.failures.HubRepository
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvomex.features.properties.PropertyUiModel
import solvomex.features.properties.toLockUiModel
import locks.LockDetailsRepository

class HubFirmwareUpgradeViewModel(
    private val lockDetailsRepository: LockDetailsRepository,
    private val hubRepository: HubRepository
) : FailureViewModel() {

    /**
     * Receives only success outcomes; errors go through handleFailure instead.
     */
    val state: SingleEventLiveData<UpgradeState> = SingleEventLiveData()

    sealed class UpgradeState {
        class Details(val data: HubFirmwareUpgradeUiModel) : UpgradeState()
        object UpgradeTriggered : UpgradeState()
        object NoUpgradeNeeded : UpgradeState()
    }

    private suspend fun fetchFirmwareUpgradeDetails(hubId: String): HubFirmwareUpgradeUiModel = withContext(Dispatchers.IO) {
        hubRepository
            .getHubFirmwareUpdate(hubId)
            .toUiModel()
    }

    /**
     * True only when the door status type is PENDING_HUB_UPGRADE; a null doorStatus throws
     * NullPointerException, which the caller catches as an upgrade failure.
     */
    private suspend fun shouldForceUpgrade(lockId: String) = withContext(Dispatchers.IO) {

        val status = lockDetailsRepository
            .getLockById(lockId)
            .toLockUiModel()
            .doorStatus!!

        status.type == PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel.Type.PENDING_HUB_UPGRADE
    }

    private suspend fun triggerFirmwareUpgrade(hubId: String) = withContext(Dispatchers.IO) {
        hubRepository.updateHubFirmware(hubId)
    }

    fun getFirmwareUpgradeDetails(hubId: String) {
        viewModelScope.launch {
            try {
                val details = fetchFirmwareUpgradeDetails(hubId)
                // Assigned after withContext returns, so state is set on viewModelScope's main
                // dispatcher, not on the IO thread.
                state.value = UpgradeState.Details(details)
            } catch (e: Exception) {
                Logger.error(e)
                handleFailure(GetHubFirmwareUpdateFailure(e))
            }
        }
    }

    fun upgradeHubFirmware(hubId: String) {
        viewModelScope.launch {
            try {
                triggerFirmwareUpgrade(hubId)
                state.value = UpgradeState.UpgradeTriggered
            } catch (e: Exception) {
                Logger.error(e)
                handleFailure(HubFirmwareUpdateFailure(e))
            }
        }
    }

    /**
     * Sends the update request only when the lock's status requires it; otherwise emits
     * NoUpgradeNeeded without contacting the hub.
     */
    fun upgradeHubFirmwareIfForced(hubId: String, lockId: String) {
        viewModelScope.launch {
            try {
                if (shouldForceUpgrade(lockId)) {
                    triggerFirmwareUpgrade(hubId)
                    state.value = UpgradeState.UpgradeTriggered
                } else {
                    state.value = UpgradeState.NoUpgradeNeeded
                }
            } catch (e: Exception) {
                // Lock lookup errors also arrive here and are reported as
                // HubFirmwareUpdateFailure.
                Logger.error(e)
                handleFailure(HubFirmwareUpdateFailure(e))
            }
        }
    }

}
