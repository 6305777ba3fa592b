package solvomex.features.inhome

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import fennezo.solvomex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import solvomex.AppTestBase
import solvomex.core.notifications.FirebaseNotificationService
import solvomex.core.notifications.PushNotificationEvent
import solvomex.features.MainActivity
import solvomex.features.nav
import solvomex.features.pressDialog
import solvomex.features.tap
import solvomex.jobs.await
import solvomex.jobs.reachable
import solvomex.jobs.scrollTo
import solvomex.jobs.tapText

/** J18–J23: in-home deliveries against the backend replacement. */
class DeliveryJobsTest : AppTestBase() {

    private fun state(id: String) = store.deliveryJson(id)["state"].asString

    private fun visible(activity: MainActivity, id: Int) = activity.findViewById<View>(id)?.isShown == true

    /** Opens [partner]'s delivery from home's sheet: its active ticket or its history row. Bluetooth on: otherwise
     *  home's lock page, under the details, may open its Bluetooth-off dialog over them. */
    private fun openDetails(partner: String) = solvomex.jobs.bluetoothOn().let { launchMainActivity() }.also {
        await { visibleTexts(it).contains(partner) }
        it.tapText(partner)
    }

    /** The view [id] that the user sees: in the open dialogs (newest first), else on the screen. */
    private fun MainActivity.shown(id: Int): View? =
        (ShadowDialog.getShownDialogs().filter { it.isShowing }.asReversed().map { it.window!!.decorView } + window.decorView)
            .firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } }

    /** Taps [id] once it shows and takes taps. */
    private fun MainActivity.tapShown(id: Int) {
        await { shown(id)?.run { isEnabled && isClickable } == true }
        val view = shown(id) ?: error("${resources.getResourceEntryName(id)} not shown: ${visibleTexts(this)}")
        check(view.isEnabled && view.isClickable) { "${resources.getResourceEntryName(id)} takes no taps" }
        solvomex.jobs.touch(view)
    }

    /** Decides on the delivery in the approval sheet that shows ([button]: Confirm or Reject), then closes it. */
    private fun MainActivity.decide(button: Int) {
        tapShown(button)
        tapShown(R.id.finishButton)
    }

    @Test
    fun j18_deliveriesShowOnOpeningHome() {
        store.setDeliveryState(store.addDelivery(userId, lockId, "Parcel Co", "ORD-1"), "approved", true)
        store.setDeliveryState(store.addDelivery(userId, lockId, "Quick Drop", "ORD-2"), "completed", false)
        signIn()
        val activity = solvomex.jobs.bluetoothOn().let { launchMainActivity() }
        await { visibleTexts(activity).containsAll(listOf("Parcel Co", "Quick Drop")) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // an error would show in a snackbar by now
        // The user drags the sheet up to the history's row.
        assertTrue(visibleTexts(activity).toString(), listOf("Parcel Co", "Quick Drop").all { reachable(activity.scrollTo(it)) })
        assertEquals(null, activity.shown(R.id.snackbar_text))
    }

    @Test
    fun j19_oneDeliveryIsApprovedAndAnotherRejected() {
        val first = store.addDelivery(userId, lockId, "Parcel Co", "ORD-1")
        signIn()
        val activity = solvomex.jobs.bluetoothOn().let { launchMainActivity() }
        activity.decide(R.id.confirmButton)
        // A second courier asks; the backend's approval request reaches the phone as a push.
        val second = store.addDelivery(userId, lockId, "Quick Drop", "ORD-2")
        Robolectric.buildService(FirebaseNotificationService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm").addData("msg", "Quick Drop asks to deliver")
                .addData("eventId", PushNotificationEvent.EVENT_APPROVAL_REQUEST.uuid.toString()).build())
        activity.decide(R.id.rejectButton)
        assertEquals(listOf("approved", "rejected"), listOf(state(first), state(second)))
    }

    @Test
    fun j20_aCourierPinIsSetFromAPinPadHomesTicket() {
        val hut = store.addProperty(userId, "Beach Hut", "GB", "TR1 1AA")
        val id = store.addDelivery(userId, store.addPinPadLock(hut, "Side gate"), "Parcel Co", "ORD-1")
        store.setDeliveryState(id, "approved", true)
        signIn()
        val activity = solvomex.jobs.bluetoothOn().let { launchMainActivity() }
        activity.tapShown(R.id.propertyButton)
        activity.tapText("Beach Hut")
        activity.tapShown(R.id.pinPadNavigatorOverlayView)
        await { activity.shown(R.id.pinEditTextView)?.isFocused == true } // the PIN screen clears and focuses its field
        val pin = activity.shown(R.id.pinEditTextView) as TextView
        pin.text = "7"
        assertFalse("one character is too short a PIN", activity.shown(R.id.saveButton)!!.isClickable)
        pin.text = "73#906"
        await { activity.shown(R.id.pinCodeStrengthView)?.let(::reachable) == true } // the meter shows under the ticket
        assertTrue("the PIN's strength shows", activity.shown(R.id.pinCodeStrengthView)?.let(::reachable) == true)
        activity.tapShown(R.id.saveButton)
        await { store.deliveryJson(id)["isPinCodeRequired"].asString == "provided" }
        assertEquals("provided", store.deliveryJson(id)["isPinCodeRequired"].asString)
    }

    @Test
    fun j21_deliveryDetailsShowTimelineAndInformation() {
        val id = store.addDelivery(userId, lockId, "Parcel Co", "ORD-77")
        store.setDeliveryState(id, "approved", true)
        signIn()
        val activity = openDetails("Parcel Co")
        waitUntil { visibleTexts(activity).contains("ORD-77") }
        val texts = visibleTexts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Timeline", "Information", "ORD-77")))
    }

    @Test
    fun j22_aDeliveryVideoIsWatched() {
        val id = store.addDelivery(userId, lockId, "Parcel Co", "ORD-1")
        store.addDeliveryVideo(id, "1700000000000.mp4", ByteArray(64))
        store.setDeliveryState(id, "completed", false)
        signIn()
        val activity = openDetails("Parcel Co")
        waitUntil { visible(activity, R.id.watchDeliveryButton) }
        activity.tap(R.id.watchDeliveryButton)
        waitUntil { visible(activity, R.id.partnerName) && "Parcel Co" in visibleTexts(activity) }
        assertEquals(R.id.inHomeDetailsVideoFragment, activity.nav().currentDestination?.id)
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).contains("Parcel Co"))
        activity.tap(R.id.closeButton) // over the playing video
        waitUntil { activity.nav().currentDestination?.id == R.id.inHomeDetailsFragment }
        assertEquals(R.id.inHomeDetailsFragment, activity.nav().currentDestination?.id)
        // A finished delivery can be neither revoked nor taken up with support.
        activity.tapText("Information") // the details' second tab
        waitUntil { "ORD-1" in visibleTexts(activity) }
        assertFalse(visible(activity, R.id.revokeButton) || visible(activity, R.id.contactGlueButton))
    }

    @Test
    fun j23_aDeliverysAccessIsRevoked() {
        val id = store.addDelivery(userId, lockId, "Parcel Co", "ORD-1")
        store.setDeliveryState(id, "approved", true)
        signIn()
        val activity = openDetails("Parcel Co")
        activity.tapText("Information") // the details' second tab
        // The button shows before the delivery arrives; its tap is set up with the delivery's state.
        waitUntil { visible(activity, R.id.revokeButton) && activity.findViewById<View>(R.id.revokeButton).hasOnClickListeners() }
        activity.tap(R.id.revokeButton)
        pressDialog()
        waitUntil { state(id) == "cancelled" }
        assertEquals("cancelled", state(id))
    }
}
