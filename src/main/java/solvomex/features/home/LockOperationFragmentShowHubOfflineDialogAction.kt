/*
 * Zero-argument action that calls the fragment's showHubOfflineDialog.
 */
package solvomex.features.home

internal class LockOperationFragmentShowHubOfflineDialogAction(private val receiver: LockOperationFragment) :
  () -> Unit {
  override fun invoke() = receiver.showHubOfflineDialog()
}
