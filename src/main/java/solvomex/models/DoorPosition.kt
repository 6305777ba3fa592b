/*
 * Holds a door's status and its status date; all fields default null.
 */
package solvomex.models

import java.util.Date

data class DoorPosition(
    val isEnabled: Boolean? = null,
    val status: Status? = null,
    val lastStatusDate: Date? = null
) {
    enum class Status {
        DOOR_OPENED,
        DOOR_CLOSED,
        UNKNOWN
    }
}
