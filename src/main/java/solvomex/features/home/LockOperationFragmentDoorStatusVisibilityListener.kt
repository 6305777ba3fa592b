/*
 * Forwards the nullable door-status visibility flag, null included, unchanged to the fragment.
 */
package solvomex.features.home

internal class LockOperationFragmentDoorStatusVisibilityListener(private val receiver: LockOperationFragment) :
  (Boolean?) -> Unit {
  override fun invoke(visible: Boolean?) = receiver.onDoorStatusVisibilityChanged(visible)
}
