/*
 * Applies the controller-enabled flag to the binding's lock status view by enabling or disabling
 * its icon.
 */
package solvomex.features.home

import app.binding.LockOperationBinding

internal class LockOperationFragmentInitializeLockIconPanel(
  private val thisWith: LockOperationBinding,
) : (Boolean) -> Unit {

  override fun invoke(controllerEnabled: Boolean) {
    thisWith.lockStatusView.setIconEnabled(controllerEnabled)
  }

}
