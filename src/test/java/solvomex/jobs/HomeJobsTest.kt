package solvomex.jobs

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import fennezo.solvomex.R
import org.junit.After
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.ble.LockStandIn
import stubs.ble.StandInRadio
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import solvomex.AppTestBase

/** Jobs of the signed-in home screen (JOBS.md §1B). */
class HomeJobsTest : AppTestBase() {

    /** J7: the home lists the user's property and door, and switching property shows the other's. */
    @Test
    fun homeListsPropertiesAndSwitches() {
        val birch = store.addProperty(userId, "Birch Cottage", "GB", "EH1 1AA")
        store.addLock(birch, "Garden gate", "GL0512345678902", "1.0.0")
        signIn()
        val activity = launchMainActivity()
        await { visibleTexts(activity).contains("Front door") }
        assertEquals("Maple House", activity.findViewById<TextView>(R.id.propertyNameTextView).text.toString())

        activity.tap(R.id.propertyButton)
        activity.tapText("Birch Cottage")
        await { visibleTexts(activity).contains("Garden gate") }
        assertEquals("Birch Cottage", activity.findViewById<TextView>(R.id.propertyNameTextView).text.toString())
    }

    /** J7: a user without a property is offered to add a lock, which opens lock registration. */
    @Test
    fun emptyHomeOffersAddingALock() {
        store.addUser("Nia", "New", "nia@example.com", "+447700900456", PASSWORD)
        signIn("+447700900456")
        val activity = launchMainActivity()
        await { activity.findViewById<View>(R.id.addLockButton).isShown }
        activity.tap(R.id.addLockButton)
        await { activity.nav().currentDestination?.parent?.id == R.id.lock_registration_flow_navigation }
        assertEquals(R.id.lock_registration_flow_navigation, activity.nav().currentDestination?.parent?.id)
    }

    /** J13: an owner whose home lacks a postcode is prompted, and the postcode given is saved. */
    @Test
    fun missingPostcodePromptSavesPostcode() {
        val owner = store.addUser("Olu", "Owner", "olu@example.com", "+447700900789", PASSWORD)
        val flat = store.addProperty(owner, "Oak Flat", "", "")
        store.addLock(flat, "Flat door", "GL0512345678903", "1.0.0")
        signIn("+447700900789")
        val activity = launchMainActivity()
        await { activity.findViewById<View>(R.id.badge).isShown }

        activity.tap(R.id.badgeButton)
        await { activity.view(R.id.editTextPostcode).isShown }
        activity.tap(R.id.layoutCountryFlag) // the flag opens the country list
        activity.tapText("Albania (+355)")
        activity.type(R.id.editTextPostcode, "SW1A 2AA")
        await { activity.view(R.id.buttonSavePostcode).isEnabled }
        activity.tap(R.id.buttonSavePostcode)
        await { store.propertiesJson(owner).toString().contains("SW1A 2AA") }
        assertTrue(store.propertiesJson(owner).toString(), store.propertiesJson(owner).toString()
            .contains("\"countryCode\":\"AL\",\"postalCode\":\"SW1A 2AA\""))
    }

    /** J8: dragging the lock up and the unlock down moves the stand-in lock over Bluetooth, and each is logged to the backend. */
    @Test
    fun unlockAndLockOverBluetooth() {
        val frontDoor = frontDoorInRange()
        val activity = openLockScreen()
        await { connection(activity) == activity.getString(R.string.delivery_view_connected_to_lock) }

        activity.swipe(R.id.lockButton)
        await { frontDoor.boltLocked && "localLock" in events() }
        // The control takes the next swipe once it has shown the result and its button is back.
        await { !activity.findViewById<View>(R.id.freezeOverlay).isShown }
        activity.swipe(R.id.unlockButton)
        await { !frontDoor.boltLocked && "localUnlock" in events() }
        assertTrue(events().toString(), events().containsAll(listOf("localLock", "localUnlock")) && !frontDoor.boltLocked)
        // The Bluetooth icon's sheet tells the lock is connected.
        activity.tap(R.id.bluetoothIcon)
        await { activity.getString(R.string.lock_status_details_bluetooth_label_connected) in visibleTexts(activity) }
        assertTrue(visibleTexts(activity).toString(), activity.getString(R.string.lock_status_details_bluetooth_label_connected) in visibleTexts(activity))
    }

    /** J9: with the lock out of range, the door's hub carries the unlock, which the backend logs. */
    @Test
    fun remoteUnlockThroughTheHub() {
        store.addHub(userId, "GH0512345678901AB", "active", "1.0", lockId)
        val activity = openLockScreen()
        await { visibleTexts(activity).contains("Front door") }

        activity.swipe(R.id.unlockButton)
        await { "remoteUnlock" in events() }
        assertTrue(events().toString(), "remoteUnlock" in events())
    }

    private fun frontDoorInRange(): LockStandIn {
        bluetoothOn()
        return LockStandIn("GL05.12345678901", "AA:BB:CC:DD:EE:05", store.issueKeys(lockId, userId))
            .also { StandInRadio.bringInRange(it) }
    }

    private fun openLockScreen(): android.app.Activity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        startWorkManager()
        signIn()
        return launchMainActivity().also { a -> await { visibleTexts(a).contains("Front door") } }
    }

    private fun connection(activity: android.app.Activity) =
        activity.findViewById<TextView>(R.id.connectionStateTextView).text.toString()

    private fun events() = store.eventsJson(store.doorOfLock(lockId))
        .map { it.asJsonObject.getAsJsonObject("door").get("type").asString }


    @After
    fun clearStandIns() = StandInRadio.clear()
}
