/*
 * Adapts a Boolean callback by forwarding each result to the fragment's hubOfflineDialogResult.
 */
package solvomex.features.home

internal class HubOfflineDialogResultListener(private val receiver: LockOperationFragment) :
  (Boolean) -> Unit {
  override fun invoke(shouldReregister: Boolean) =
    receiver.hubOfflineDialogResult(shouldReregister)
}
