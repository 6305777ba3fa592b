package solvomex.features.inhome

import android.os.Bundle
import android.view.View
import app.delivery.DeliveryRepository
import delivery.mapping.toActiveDeliveryUiModel
import fennezo.solvomex.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import solvomex.AppTestBase
import solvomex.features.MainActivity
import solvomex.features.inhome.approval.DeliveryApprovalDialogFragment
import solvomex.features.nav
import solvomex.features.pressDialog
import solvomex.features.tap
import solvomex.features.type

/** J18–J23: in-home deliveries against the backend replacement. */
class DeliveryJobsTest : AppTestBase() {

    private fun state(id: String) = store.deliveryJson(id)["state"].asString

    private fun visible(activity: MainActivity, id: Int) = activity.findViewById<View>(id)?.isShown == true

    // Bluetooth on: otherwise home's lock page, under the details, may open its Bluetooth-off dialog over them.
    private fun openDetails(deliveryId: String) = solvomex.jobs.bluetoothOn().let { launchMainActivity() }.also {
        it.nav().navigate(R.id.toInHomeFlow, Bundle().apply { putString("arg_delivery_id", deliveryId) })
    }

    @Test
    fun j18_deliveryHistoryOfAPinPadHomeIsListed() {
        val pinPad = store.addPinPadLock(homeId, "Back door")
        store.addDelivery(userId, pinPad, "Quick Drop", "ORD-1")
        store.setDeliveryState(store.addDelivery(userId, pinPad, "Parcel Co", "ORD-2"), "completed", false)
        signIn()
        val activity = launchMainActivity()
        activity.nav().navigate(R.id.toInHomePinpadFlow)
        waitUntil { visibleTexts(activity).contains("Parcel Co") }
        val texts = visibleTexts(activity)
        assertTrue(texts.toString(), texts.contains("Parcel Co"))
        assertFalse(texts.contains("Quick Drop"))
    }

    @Test
    fun j19_aDeliveryIsApprovedForItsLock() {
        val id = store.addDelivery(userId, lockId, "Parcel Co", "ORD-1")
        signIn()
        val activity = launchMainActivity()
        var result: Boolean? = null
        DeliveryApprovalDialogFragment.newInstance(id) { result = it }.show(activity.supportFragmentManager, null)
        waitUntil { visible(activity, R.id.confirmButton) }
        activity.tap(R.id.confirmButton)
        waitUntil { state(id) == "approved" && visible(activity, R.id.finishButton) }
        assertEquals("approved", state(id))
        activity.tap(R.id.finishButton)
        waitUntil { result != null }
        assertEquals(true, result)
    }

    @Test
    fun j20_aCourierPinIsSetForAPinPadDelivery() {
        val pinPad = store.addPinPadLock(homeId, "Back door")
        val id = store.addDelivery(userId, pinPad, "Parcel Co", "ORD-1")
        signIn()
        val activity = launchMainActivity()
        val ticket = runBlocking { GlobalContext.get().get<DeliveryRepository>().getDeliveryById(id) }.toActiveDeliveryUiModel()
        activity.nav().navigate(R.id.toPinPadCodeStrengthFlow, Bundle().apply {
            putParcelable("arg_delivery", ticket); putString("arg_lock_id", pinPad); putInt("arg_position", 0)
        })
        waitUntil { visible(activity, R.id.pinEditTextView) }
        activity.type(R.id.pinEditTextView, "73#906")
        activity.tap(R.id.saveButton)
        waitUntil { store.deliveryJson(id)["isPinCodeRequired"].asString == "provided" }
        assertEquals("provided", store.deliveryJson(id)["isPinCodeRequired"].asString)
    }

    @Test
    fun j21_deliveryDetailsShowTimelineAndInformation() {
        val id = store.addDelivery(userId, lockId, "Parcel Co", "ORD-77")
        store.setDeliveryState(id, "approved", true)
        signIn()
        val activity = openDetails(id)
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
        val activity = openDetails(id)
        waitUntil { visible(activity, R.id.watchDeliveryButton) }
        activity.tap(R.id.watchDeliveryButton)
        waitUntil { visible(activity, R.id.partnerName) && "Parcel Co" in visibleTexts(activity) }
        assertEquals(R.id.inHomeDetailsVideoFragment, activity.nav().currentDestination?.id)
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).contains("Parcel Co"))
    }

    @Test
    fun j23_aDeliverysAccessIsRevoked() {
        val id = store.addDelivery(userId, lockId, "Parcel Co", "ORD-1")
        store.setDeliveryState(id, "approved", true)
        signIn()
        val activity = openDetails(id)
        // The button shows before the delivery arrives; its tap is set up with the delivery's state.
        waitUntil { visible(activity, R.id.revokeButton) && activity.findViewById<View>(R.id.revokeButton).hasOnClickListeners() }
        activity.tap(R.id.revokeButton)
        pressDialog()
        waitUntil { state(id) == "cancelled" }
        assertEquals("cancelled", state(id))
    }
}
