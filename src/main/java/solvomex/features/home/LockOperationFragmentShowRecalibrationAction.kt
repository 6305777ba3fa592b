/*
 * Zero-argument action that calls the fragment's showRecalibrationDialog.
 */
package solvomex.features.home

internal class LockOperationFragmentShowRecalibrationAction(private val receiver: LockOperationFragment) :
  () -> Unit {
  override fun invoke() = receiver.showRecalibrationDialog()
}
