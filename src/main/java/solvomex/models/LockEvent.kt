/*
 * Records one lock event as an optional kind plus an optional timestamp, both defaulting to null.
 */
package solvomex.models

import java.util.Date

data class LockEvent (
    val type: Type? = null,
    val date: Date? = null
){

    /**
     * Covers invitation and access changes as well as lock, bolt, door and latch changes.
     * UNKNOWN_EVENT_TYPE is a member, yet type still defaults to null.
     */
    enum class Type {
        UNKNOWN_EVENT_TYPE,
        INVITATION_ACCEPTED,
        INVITATION_REJECTED,
        INVITATION_SENT,
        INVITATION_WITHDRAWN,
        ACCESS_CREATED,
        ACCESS_ENABLED,
        ACCESS_DISABLED,
        ACCESS_RETURNED,
        ACCESS_WITHDRAWN,
        LOCAL_LOCK,
        LOCAL_UNLOCK,
        REMOTE_LOCK,
        REMOTE_UNLOCK,
        MANUAL_LOCK,
        MANUAL_UNLOCK,
        PRESS_AND_GO,
        BOLT_RETRACTED,
        BOLT_PROTRUDED,
        BOLT_UNKNOWN,
        DOOR_OPENED,
        DOOR_CLOSED,
        DOOR_AJAR,
        DOOR_UNKNOWN,
        LATCH_DISENGAGED,
        LATCH_ENGAGED,
        LATCH_UNKNOWN,
        AUTO_UNLOCK
    }
}
