/*
 * Maps the invite screen's role choice onto the access role that door requests take, and formats
 * dates for display.
 */
package solvomex.features.keyowners.invites

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import solvomex.models.Access

fun InviteUiModel.Role.toAccessRole(): Access.Role {
    return when (this) {
        InviteUiModel.Role.OWNER -> Access.Role.KEY_MANAGER
        InviteUiModel.Role.RESIDENT -> Access.Role.STANDARD_USER
        InviteUiModel.Role.GUEST -> Access.Role.GUEST
    }
}

/**
 * Builds a new formatter on each call, using the device's default locale: day, abbreviated month,
 * year, then 24-hour time after the @.
 */
fun Date.toFormattedString(): String = SimpleDateFormat("d MMM yyyy @ HH:mm", Locale.getDefault()).format(this)
