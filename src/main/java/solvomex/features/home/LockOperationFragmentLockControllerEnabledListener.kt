/*
 * Forwards the nullable controller-enabled flag, null included, to the fragment's
 * onLockControllerEnabledChanged.
 */
package solvomex.features.home

internal class LockOperationFragmentLockControllerEnabledListener(private val receiver: LockOperationFragment) :
  (Boolean?) -> Unit {
  override fun invoke(controllerEnabled: Boolean?) = receiver.onLockControllerEnabledChanged(controllerEnabled)
}
