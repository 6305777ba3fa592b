/*
 * Records an invite between two keyholders, with an Access.Role, a creation time and an optional
 * start and end window.
 */
package app.lock.model

import java.util.Date
import solvomex.models.Access

data class Invite (
    val id : String? = null,
    val sender : Keyholder? = null,
    val recipient : Keyholder? = null,
    val role : Access.Role? = null,
    val createdTime : Date? = null,
    val startTime : Date? = null,
    val endTime: Date? = null
)
