/*
 * Passes each firmware upgrade result, a UIState, to the fragment's
 * onLockFirmwareUpgradeDetailsChanged handler unchanged.
 */
package solvomex.features.home

import fennezo.common.presentation.framework.UIState

internal class LockOperationFragmentLockFirmwareUpgradeDetailsListener(private val receiver: LockOperationFragment) :
  (UIState) -> Unit {
  override fun invoke(result: UIState) = receiver.onLockFirmwareUpgradeDetailsChanged(result)
}
