/*
 * Zero-argument action that calls the fragment's navigateToLockCalibrationFlow.
 */
package solvomex.features.home

internal class LockOperationFragmentNavigateToCalibrationAction(private val receiver: LockOperationFragment) :
  () -> Unit {
  override fun invoke() = receiver.navigateToLockCalibrationFlow()
}
