/*
 * Forwards each selected door model to the fragment's onDoorSelectionChanged and returns whatever
 * that call returns.
 */
package solvomex.features.home

import solvomex.features.properties.PropertyUiModel

internal class LockOperationFragmentDoorSelectionListener(private val receiver: LockOperationFragment) :
  (PropertyUiModel.DoorUiModel) -> Unit {
  override fun invoke(model: PropertyUiModel.DoorUiModel) = receiver.onDoorSelectionChanged(model)
}
