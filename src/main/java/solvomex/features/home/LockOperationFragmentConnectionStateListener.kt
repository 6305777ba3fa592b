package solvomex.features.home

import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState

internal class LockOperationFragmentConnectionStateListener(private val receiver: LockOperationFragment) :
  (DeviceConnectionState) -> Unit {
  // The referenced function returns a value, which is dropped here.
  override fun invoke(state: DeviceConnectionState) {
    // The block body keeps invoke returning Unit, matching the function type implemented.
    receiver.onConnectionStateChanged(state)
  }
}
