package solvomex.core.notifications

import java.util.UUID

/**
 * Push notification with its message and event type.
 */
data class PushNotification(
    val message: String,
    val type: PushNotificationEvent
) {

    companion object {

        // A missing event id gives a null UUID; a missing message gives an empty one.
        fun fromPayload(msg: String?, eventId: String?): PushNotification {
            // A non-empty id that is not a valid UUID throws IllegalArgumentException, which
            // propagates to the caller.
            val eventUuid = if (eventId.isNullOrEmpty()) null else UUID.fromString(eventId)
            val eventType = PushNotificationEvent.fromUuid(eventUuid)
            return PushNotification(msg ?: "", eventType)
        }
    }
}
