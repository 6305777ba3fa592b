/*
 * Immutable door event record in which every field but type may be null, naming the door, the
 * acting agent and the recipient.
 */
package solvomex.features.events

import app.events.AgentEvent

data class DoorEvent(
    val id: String?,
    val doorName: String?,
    val agent: AgentEvent?,
    val recipient: AgentEvent?,
    val type: Type
) {
    /**
     * UnknownEventType and UNKNOWN are separate constants, so a check for an unknown type must
     * test both.
     */
    enum class Type {
        UnknownEventType, InvitationAccepted, InvitationRejected, InvitationSent, InvitationWithdrawn,
        AccessCreated, AccessEnabled, AccessDisabled, AccessReturned, AccessWithdrawn,
        AutoUnlock,
        LocalLock, LocalUnlock, RemoteLock, RemoteUnlock, ManualUnlock, ManualLock, PressAndGo,
        ManualLatch, ManualUnlatch, LocalLatch, LocalUnlatch, RemoteLatch, RemoteUnlatch,
        UNKNOWN
    }
}
