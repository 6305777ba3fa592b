/*
 * Refreshes the lock operation text view from the fragment's current door status.
 */
package solvomex.features.home

import app.binding.LockOperationBinding
import solvomex.core.framework.extensions.toLockOperationStatus

internal class LockOperationFragmentLatchIdleAction(
  private val thisWith: LockOperationBinding,
  private val fragment: LockOperationFragment,
) : () -> Unit {

  override fun invoke() {
    // Door status and its timestamp are read fresh on each call, then toLockOperationStatus
    // combines them into the displayed state.
    thisWith.lockOperationTextView.setState(
      fragment.getDoorStatusFromFragment().toLockOperationStatus(
        fragment.callGetDoorStatusTimestamp()
      )
    )
  }

}
