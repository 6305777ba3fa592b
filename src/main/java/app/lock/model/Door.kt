/*
 * Groups a door's id, name and flags with its keyholders, hubs, locks and pending invites. The
 * lists default to empty rather than null.
 */
package app.lock.model

import solvomex.models.Hub
import solvomex.models.Lock

data class Door(
    val id : String? = null,
    val name : String? = null,
    val isNotificationDisabled : Boolean? = null,
    val isDoorOpenAlertEnabled : Boolean? = null,
    val users : List<Keyholder> = listOf(),
    val hubs : List<Hub> = listOf(),
    val locks : List<Lock> = listOf(),
    val pendingInvites : List<Invite> = listOf()
)
