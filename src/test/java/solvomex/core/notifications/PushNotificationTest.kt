/*
 * Checks how PushNotification.fromPayload turns a text and an event-id string into a notification,
 * with no Android or Koin involved.
 */
package solvomex.core.notifications

import org.junit.Assert.assertEquals
import org.junit.Test

class PushNotificationTest {
    @Test
    fun theEventIdNamesTheEventAndAMissingOrUnknownIdIsUnknown() {
        val known = PushNotification.fromPayload("Delivery waiting", PushNotificationEvent.EVENT_APPROVAL_REQUEST.uuid.toString())
        assertEquals(PushNotification("Delivery waiting", PushNotificationEvent.EVENT_APPROVAL_REQUEST), known)
        // A null text becomes empty, and an empty id becomes the unknown event.
        assertEquals(PushNotification("", PushNotificationEvent.UNKNOWN_EVENT_ID), PushNotification.fromPayload(null, ""))
        // A well-formed UUID that matches no event is read as unknown too.
        assertEquals(PushNotificationEvent.UNKNOWN_EVENT_ID, PushNotification.fromPayload("x", "00000000-0000-0000-0000-000000000001").type)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anEventIdThatIsNoUuidIsRefused() {
        // A string that is not a UUID is refused with IllegalArgumentException rather than read as
        // unknown.
        PushNotification.fromPayload("x", "not-a-uuid")
    }
}
