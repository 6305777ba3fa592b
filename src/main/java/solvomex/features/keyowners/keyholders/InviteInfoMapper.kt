/*
 * Maps an Invite to InviteInfoUiModel. A missing recipient gives an empty name, email and phone,
 * while a null id or role throws instead of producing a partial model.
 */
package solvomex.features.keyowners.keyholders

import app.lock.model.Invite
import solvomex.models.Access

fun Invite.toInviteInfoUiModel() = InviteInfoUiModel(
    id = this.id!!,
    name = if (recipient?.firstName.isNullOrEmpty()) {
        ""
    } else {
        "${recipient?.firstName} ${recipient?.lastName}"
    },
    role = when (role ?: throw NotImplementedError()) {
        Access.Role.OWNER -> InviteInfoUiModel.Role.OWNER
        // Key managers show as owners, and ResendInviteViewModel turns OWNER back into
        // KEY_MANAGER.
        Access.Role.KEY_MANAGER -> InviteInfoUiModel.Role.OWNER
        Access.Role.STANDARD_USER -> InviteInfoUiModel.Role.RESIDENT
        Access.Role.GUEST -> InviteInfoUiModel.Role.GUEST
    },
    email = this.recipient?.email ?: "",
    phoneNumber = this.recipient?.phoneNumber ?: "",
    createdTime = this.createdTime,
    startTime = this.startTime,
    endTime = this.endTime
)
