/*
 * Forwards the Boolean proceed choice to the fragment's recalibrationDialogResult.
 */
package solvomex.features.home

internal class RecalibrationDialogResultListener(private val receiver: LockOperationFragment) :
  (Boolean) -> Unit {
  override fun invoke(proceed: Boolean) = receiver.recalibrationDialogResult(proceed)
}
