/*
 * Forwards each SmartDevice received to the fragment's onScannedDeviceChanged handler and returns
 * that call's result.
 */
package solvomex.features.home

import fennezo.gluetooth.sdk.domain.models.SmartDevice

internal class LockOperationFragmentScannedDeviceListener(private val receiver: LockOperationFragment) :
  (SmartDevice) -> Unit {
  override fun invoke(smartDevice: SmartDevice) = receiver.onScannedDeviceChanged(smartDevice)
}
