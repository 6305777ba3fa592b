/*
 * Groups a lock's details, its optional property lock model and a LockUserActions value into one
 * holder, each with a default when it is not supplied.
 */
package solvomex.features.settings.manage.base

import solvomex.features.settings.notifications.PropertyUiModel

data class LockDetailsData(
    val lock: LockDetailsUiModel = LockDetailsUiModel(),
    val lockUiModel: PropertyUiModel.DoorUiModel.LockUiModel? = null,
    val userActions: LockUserActionsViewModel.LockUserActions = LockUserActionsViewModel.LockUserActions()
)
