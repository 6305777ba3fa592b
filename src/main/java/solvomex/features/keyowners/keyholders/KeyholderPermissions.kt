/*
 * Maps each of the permissions screen's three roles onto an access role: OWNER becomes
 * KEY_MANAGER, RESIDENT becomes STANDARD_USER and GUEST stays GUEST.
 */
package solvomex.features.keyowners.keyholders

import solvomex.models.Access

internal fun KeyholderPermissionsUiModel.Role.toAccessRole(): Access.Role {
    return when (this) {
        KeyholderPermissionsUiModel.Role.OWNER -> Access.Role.KEY_MANAGER
        KeyholderPermissionsUiModel.Role.RESIDENT -> Access.Role.STANDARD_USER
        KeyholderPermissionsUiModel.Role.GUEST -> Access.Role.GUEST
    }
}
