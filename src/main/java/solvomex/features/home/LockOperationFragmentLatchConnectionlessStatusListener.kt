/*
 * Relays each door status model to the fragment's onLatchConnectionlessStatusChanged handler; the
 * lock controller status listener takes the same type but calls another handler.
 */
package solvomex.features.home

import solvomex.features.properties.PropertyUiModel

internal class LockOperationFragmentLatchConnectionlessStatusListener(private val receiver: LockOperationFragment) :
  (PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel) -> Unit {
  override fun invoke(doorStatus: PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel) =
    receiver.onLatchConnectionlessStatusChanged(doorStatus)
}
