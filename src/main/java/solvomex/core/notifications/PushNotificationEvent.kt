package solvomex.core.notifications

import java.util.UUID

/**
 * The backend's event types that a push message names by UUID (`data.eventId`). Each type's UUID
 * is derived from its name; an unknown or missing id is UNKNOWN_EVENT_ID.
 */
enum class PushNotificationEvent {
    EVENT_APPROVAL_REQUEST,
    EVENT_PIN_CODE_REQUEST,
    EVENT_DELIVERY_CANCELLATION,
    EVENT_DELIVERY_EXPIRATION,
    EVENT_DELIVERY_COMPLETED,
    EVENT_DOOR_STATUS_CHANGED,
    EVENT_FAILED_LOCK_OPERATION,
    EVENT_FAILED_UNLOCK_OPERATION,
    EVENT_SUCCESSFUL_LOCK_OPERATION,
    EVENT_SUCCESSFUL_UNLOCK_OPERATION,
    EVENT_SUCCESSFUL_REMOTE_LOCK_OPERATION,
    EVENT_SUCCESSFUL_REMOTE_UNLOCK_OPERATION,
    EVENT_LOCK_ACCESS_CREATED,
    EVENT_LOCK_ACCESS_DISABLED,
    EVENT_LOCK_ACCESS_ENABLED,
    EVENT_LOCK_ACCESS_RETURNED,
    EVENT_LOCK_ACCESS_WITHDRAWN,
    HUB_FIRMWARE_UPDATE_PENDING,
    HUB_FIRMWARE_UPDATE_SUCCESSFUL,
    HUB_FIRMWARE_UPDATE_FAILED,
    UNKNOWN_EVENT_ID;

    val uuid: UUID = UUID.nameUUIDFromBytes(name.toByteArray())

    companion object {
        fun fromUuid(uuid: UUID?): PushNotificationEvent = values().firstOrNull { it.uuid == uuid } ?: UNKNOWN_EVENT_ID

        fun fromUUID(uuid: UUID?): PushNotificationEvent = fromUuid(uuid)
    }
}
