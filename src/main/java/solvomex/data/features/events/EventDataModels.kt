/*
 * Converts event DTOs into domain models: the event mapper hands nested door and delivery objects
 * to their own mappers, and each mapper turns wire strings into Type enum values. Door types fall
 * back to UNKNOWN, while an unrecognised event type or delivery status throws. The `!!` assertions
 * throw NullPointerException when the asserted fields are absent.
 */
package solvomex.data.features.events

import app.events.AgentEvent
import solvomex.features.events.DeliveryEvent
import solvomex.features.events.DoorEvent
import solvomex.features.events.Event

/**
 * Name and iconUrl are passed by position, so their order must match the AgentEvent constructor.
 */
fun AgentEventDTO.mapToDomain(): AgentEvent = AgentEvent(name, iconUrl)

/**
 * eventType is mapped on its own, apart from which nested object is present. For example, "door"
 * with a null door gives a DOOR event whose doorEvent is null.
 */
fun EventDTO.mapToDomain() = Event(
    id = id!!,
    eventTime = eventTime!!,
    doorEvent = door?.mapToDomain(),
    deliveryEvent = delivery?.mapToDomain(),
    eventType = when (eventType) {
        "delivery" -> Event.Type.DELIVERY
        "door" -> Event.Type.DOOR
        else -> throw Exception("i dont support this eventType YET, PLEASE IMPLEMENT ME: $eventType")
    }
)

/**
 * No field here is asserted non-null. Any unmatched string, including a null type, becomes
 * UNKNOWN, which is distinct from UnknownEventType; that value comes only from the literal
 * "unknownEventType".
 */
fun DoorEventDTO.mapToDomain() = DoorEvent(
    id = id,
    doorName = name,
    agent = agent?.mapToDomain(),
    recipient = recipient?.mapToDomain(),
    type = when (type) {
        "localUnlock" -> DoorEvent.Type.LocalUnlock
        "remoteLock" -> DoorEvent.Type.RemoteLock
        "localLock" -> DoorEvent.Type.LocalLock
        "accessWithdrawn" -> DoorEvent.Type.AccessWithdrawn
        "accessDisabled" -> DoorEvent.Type.AccessDisabled
        "accessEnabled" -> DoorEvent.Type.AccessEnabled
        "invitationRejected" -> DoorEvent.Type.InvitationRejected
        "autoUnlock" -> DoorEvent.Type.AutoUnlock
        "remoteUnlock" -> DoorEvent.Type.RemoteUnlock
        "invitationWithdrawn" -> DoorEvent.Type.InvitationWithdrawn
        "localLatch" -> DoorEvent.Type.LocalLatch
        "remoteLatch" -> DoorEvent.Type.RemoteLatch
        "manualUnlock" -> DoorEvent.Type.ManualUnlock
        "accessCreated" -> DoorEvent.Type.AccessCreated
        "manualUnlatch" -> DoorEvent.Type.ManualUnlatch
        "invitationAccepted" -> DoorEvent.Type.InvitationAccepted
        "localUnlatch" -> DoorEvent.Type.LocalUnlatch
        "pressAndGo" -> DoorEvent.Type.PressAndGo
        "manualLock" -> DoorEvent.Type.ManualLock
        "accessReturned" -> DoorEvent.Type.AccessReturned
        "unknownEventType" -> DoorEvent.Type.UnknownEventType
        "remoteUnlatch" -> DoorEvent.Type.RemoteUnlatch
        "invitationSent" -> DoorEvent.Type.InvitationSent
        "manualLatch" -> DoorEvent.Type.ManualLatch
        else -> DoorEvent.Type.UNKNOWN
    }
)

/**
 * A status outside the seven listed throws. Inside getAllEvents' list mapping, one such event
 * fails the whole API result.
 */
fun DeliveryEventDTO.mapToDomain() = DeliveryEvent(
    id!!,
    partner = partner!!.mapToDomain(),
    recipient = recipient!!.mapToDomain(),
    type = when (status) {
        "created" -> DeliveryEvent.Type.Created
        "approved" -> DeliveryEvent.Type.Approved
        "rejected" -> DeliveryEvent.Type.Rejected
        "completed" -> DeliveryEvent.Type.Completed
        "expired" -> DeliveryEvent.Type.Expired
        "failed" -> DeliveryEvent.Type.Failed
        "cancelled" -> DeliveryEvent.Type.Cancelled
        else -> throw Exception("i dont support this status YET, PLEASE IMPLEMENT ME: $status")
    }
)
