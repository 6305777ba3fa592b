/*
 * Forwards each UIState to the fragment's onHubOfflinePollingStateChanged handler without
 * filtering or transforming it.
 */
package solvomex.features.home

import fennezo.common.presentation.framework.UIState

internal class LockOperationFragmentHubOfflinePollingStateListener(private val receiver: LockOperationFragment) :
  (UIState) -> Unit {
  override fun invoke(state: UIState) = receiver.onHubOfflinePollingStateChanged(state)
}
