/*
 * Relays each HubFirmwareUpgradeViewModel.FirmwareUpgradeState to the fragment's
 * onHubFirmwareUpgradeDetailsChanged handler and returns that handler's result.
 */
package solvomex.features.home

import solvomex.features.firmware.hub.HubFirmwareUpgradeViewModel

internal class LockOperationFragmentHubFirmwareUpgradeDetailsListener(private val receiver: LockOperationFragment) :
  (HubFirmwareUpgradeViewModel.FirmwareUpgradeState) -> Unit {
  override fun invoke(state: HubFirmwareUpgradeViewModel.FirmwareUpgradeState) =
    receiver.onHubFirmwareUpgradeDetailsChanged(state)
}
