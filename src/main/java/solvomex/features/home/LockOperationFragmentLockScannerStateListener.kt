/*
 * Forwards each LockScannerSharedViewModel.ScanState to the fragment's onLockScannerStateChanged
 * handler, returning that call's result.
 */
package solvomex.features.home

internal class LockOperationFragmentLockScannerStateListener(private val receiver: LockOperationFragment) :
  (LockScannerSharedViewModel.ScanState) -> Unit {
  override fun invoke(state: LockScannerSharedViewModel.ScanState) = receiver.onLockScannerStateChanged(state)
}
