/*
 * Hands each LockOperationState from the gluetooth SDK to the fragment's reportLockOperationState,
 * returning that call's result.
 */
package solvomex.features.home

import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState

internal class LockOperationFragmentReportLockOperationStateListener(private val receiver: LockOperationFragment) :
  (LockOperationState) -> Unit {
  override fun invoke(state: LockOperationState) = receiver.reportLockOperationState(state)
}
