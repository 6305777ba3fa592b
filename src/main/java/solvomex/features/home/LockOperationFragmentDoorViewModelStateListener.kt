/*
 * Passes each UIState unchanged to the fragment's onDoorViewModelStateChanged handler and returns
 * its result.
 */
package solvomex.features.home

import fennezo.common.presentation.framework.UIState

internal class LockOperationFragmentDoorViewModelStateListener(private val receiver: LockOperationFragment) :
  (UIState) -> Unit {
  override fun invoke(state: UIState) = receiver.onDoorViewModelStateChanged(state)
}
