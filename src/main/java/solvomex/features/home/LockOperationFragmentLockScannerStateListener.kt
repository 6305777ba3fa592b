package solvomex.features.home

internal class LockOperationFragmentLockScannerStateListener(private val receiver: LockOperationFragment) :
  (LockScannerSharedViewModel.InRangeState) -> Unit {
  /**
   * Forwards the in-range state directly; no range logic lives in this listener.
   */
  override fun invoke(state: LockScannerSharedViewModel.InRangeState) = receiver.onLockScannerStateChanged(state)
}
