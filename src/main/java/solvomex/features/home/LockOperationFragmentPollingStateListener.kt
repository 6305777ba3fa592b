/*
 * Forwards each DoorViewModel.PollingState to the fragment's onPollingStateChanged handler
 * unchanged.
 */
package solvomex.features.home

internal class LockOperationFragmentPollingStateListener(private val receiver: LockOperationFragment) :
  (DoorViewModel.PollingState) -> Unit {
  override fun invoke(state: DoorViewModel.PollingState) = receiver.onPollingStateChanged(state)
}
