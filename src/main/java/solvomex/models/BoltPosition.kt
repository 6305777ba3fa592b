/*
 * Holds a bolt's status and its status date; every field defaults to null.
 */
package solvomex.models

import java.util.Date

data class BoltPosition(
    val isEnabled: Boolean? = null,
    val status: Status? = null,
    val lastStatusDate: Date? = null
) {
    enum class Status {
        BOLT_RETRACTED,
        BOLT_PROTRUDED,
        UNKNOWN
    }
}
