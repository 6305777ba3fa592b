package solvomex.core.notifications

import java.util.UUID

/**
 * The kinds of event the backend pushes, each under its event id (the payload's `eventId`). An id
 * the app does not know, or none, is UNKNOWN_EVENT_ID. The ids are name-based UUIDs of the names,
 * so a sender derives them the same way.
 */
enum class PushNotificationEvent {
    UNKNOWN_EVENT_ID,
    EVENT_APPROVAL_REQUEST,
    EVENT_PIN_CODE_REQUEST,
    EVENT_DELIVERY_CANCELLATION,
    EVENT_DELIVERY_EXPIRATION,
    EVENT_DELIVERY_COMPLETED,
    EVENT_DOOR_STATUS_CHANGED,
    HUB_FIRMWARE_UPDATE_PENDING,
    HUB_FIRMWARE_UPDATE_SUCCESSFUL,
    HUB_FIRMWARE_UPDATE_FAILED,
    EVENT_FAILED_LOCK_OPERATION,
    EVENT_FAILED_UNLOCK_OPERATION,
    EVENT_SUCCESSFUL_LOCK_OPERATION,
    EVENT_SUCCESSFUL_UNLOCK_OPERATION,
    EVENT_SUCCESSFUL_REMOTE_LOCK_OPERATION,
    EVENT_SUCCESSFUL_REMOTE_UNLOCK_OPERATION,
    EVENT_LOCK_ACCESS_CREATED,
    EVENT_LOCK_ACCESS_ENABLED,
    EVENT_LOCK_ACCESS_DISABLED,
    EVENT_LOCK_ACCESS_RETURNED,
    EVENT_LOCK_ACCESS_WITHDRAWN;

    val uuid: UUID = UUID.nameUUIDFromBytes(name.toByteArray())

    companion object {
        fun fromUuid(uuid: UUID?): PushNotificationEvent =
            values().firstOrNull { it.uuid == uuid } ?: UNKNOWN_EVENT_ID

        fun fromUUID(uuid: UUID?): PushNotificationEvent = fromUuid(uuid)
    }
}
