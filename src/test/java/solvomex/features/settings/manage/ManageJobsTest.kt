/*
 * Drives the manage-locks and manage-hubs flows of the running app through its screens, as a
 * signed-in user would, and checks each result in the backend store. Each test seeds the store,
 * calls open to sign in, switch on the location and Bluetooth shadows, launch MainActivity and
 * open a drawer flow, then moves on with tap, type, at and see. These helpers wait before they act
 * or assert: see and at poll with waitUntil, and both tap overloads idle the main looper for a
 * second so that debounced views accept the tap. open must run first, because it sets the activity
 * and nav fields that every other helper reads.
 */
package solvomex.features.settings.manage

import solvomex.jobs.openFromDrawer
import solvomex.jobs.tapText
import solvomex.jobs.touch
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.android.getAllPermissions
import fennezo.solvomex.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import solvomex.AppTestBase

/** The manage jobs, each from MainActivity as the signed-in user goes to them. */
class ManageJobsTest : AppTestBase() {

    /**
     * Both are lateinit and assigned only in open, so any helper called before open throws an
     * uninitialized-property error.
     */
    private lateinit var activity: Activity
    private lateinit var nav: NavController

    /** Signs in, starts the app and opens a manage flow that the drawer offers. */
    private fun open(flow: Int) {
        signIn()
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        activity = launchMainActivity()
        // The controller is looked up from the nav host view, so at can compare its current
        // destination with the expected ids.
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        activity.openFromDrawer(flow)
    }

    /**
     * The defaults are used only when a test adds no lock; a test that adds one passes its door
     * and serial, as j38 passes "Garage" and "GL05.00000001".
     */
    private fun openLockSettings(door: String = "Front door", serial: String = "GL05.12345678901") {
        open(R.id.manage_locks_flow_navigation)
        tap(door)
        at(R.id.manageLockDetailsFragment)
        see(serial)
    }

    /** A GL05 lock (its serial as the hardware names it) on the door "Garage". */
    private fun addGl05Lock() = store.addLock(homeId, "Garage", "GL05.00000001", "1.0.0")

    private fun at(destination: Int) {
        waitUntil { nav.currentDestination?.id == destination }
        // The assert repeats the polled condition and uses the current destination's toString as
        // its message, so a failure shows where navigation actually stopped.
        assertEquals(nav.currentDestination.toString(), destination, nav.currentDestination?.id)
    }

    private fun see(text: String) {
        waitUntil { text in visibleTexts(activity) }
        // The failure message lists the texts that were visible, not just the one that was
        // missing.
        assertTrue("$text not in ${visibleTexts(activity)}", text in visibleTexts(activity))
    }

    /**
     * A dialog's decor view comes first, and only while that dialog is showing; listOfNotNull
     * drops it when there is none. Searches through roots therefore find a dialog's button, such
     * as button1 in j40, before any view with the same id on the screen behind it.
     */
    private fun roots() = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, activity.window.decorView)

    /** Taps [text] where it shows, once it shows, as the user does to act on it. */
    private fun tap(text: String) {
        see(text)
        pause()
        activity.tapText(text)
    }

    /** Taps the view [id] once it is shown and takes taps (screens set their listeners once loaded). */
    private fun tap(id: Int) {
        // This is a lambda, so every call searches again and picks up views that are created or
        // replaced while the screen loads; it returns the first shown match across roots.
        val view = { roots().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf(View::isShown) } }
        // If the view contains a child with id buttonLayout, the listener is checked on that child
        // rather than on the view itself.
        waitUntil { view()?.let { it.findViewById(R.id.buttonLayout) ?: it }?.hasOnClickListeners() == true }
        pause()
        // The touch goes to the view itself, even when the wait checked its buttonLayout child;
        // the !! throws if the view is gone by the time the pause ends.
        touch(view()!!)
    }

    /** The second a user takes between taps (debounced rows drop taps that come too soon). */
    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The field is looked up only in the activity's window, not in dialogs. It is touched first
     * and then filled with setText, with no key events.
     */
    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).also { touch(it) }.setText(text)

    /**
     * The lock id resolves to its door id, and that door's JSON is read fresh from the store on
     * every call.
     */
    private fun doorOf(lock: String) = store.doorJson(store.doorOfLock(lock))
    /**
     * As a getter, door reads the store on every access, so each waitUntil poll sees the latest
     * stored name.
     */
    private val door get() = doorOf(lockId)

    @Test
    fun j36BrowseLocksAndOpenALocksSettings() {
        openLockSettings()
        see("Manage lock details lock name label")
    }

    @Test
    fun j37RenameADoor() {
        openLockSettings()
        tap("Manage lock details lock name label")
        at(R.id.manageLocksDoorNameUpdateFragment)
        type(R.id.nameEditText, "Back door")
        tap(R.id.updateButton)
        // Waiting on the stored door, rather than the screen, shows that the new name reached the
        // backend before the test checks that the details screen shows it.
        waitUntil { door.get("name").asString == "Back door" }
        assertEquals("Back door", door.get("name").asString)
        at(R.id.manageLockDetailsFragment)
        see("Back door")
    }

    @Test
    fun j40DeleteALock() {
        openLockSettings()
        tap(R.id.deleteLockButton)
        tap(android.R.id.button1)
        // lockJson fails once the lock no longer exists, so a failed call is the sign that the
        // deletion went through.
        waitUntil { runCatching { store.lockJson(lockId) }.isFailure }
        assertTrue(runCatching { store.lockJson(lockId) }.isFailure)
        at(R.id.manageLocksFragment)
    }

    @Test
    fun j38SwitchLockNotificationsAndTheDoorAlert() {
        val garage = addGl05Lock()
        store.addHub(userId, "GH0500000001", "active", "1.0.0", garage)
        openLockSettings("Garage", "GL05.00000001")
        tap("Unlock and locks")
        tap("Door alert")
        waitUntil { doorOf(garage).getAsJsonObject("doorOpenAlert").get("isEnabled").asBoolean }
        // After the two taps, the stored door must have lockNotifications disabled and
        // doorOpenAlert enabled, so each row switches only its own setting.
        assertFalse(doorOf(garage).getAsJsonObject("lockNotifications").get("isEnabled").asBoolean)
        assertTrue(doorOf(garage).getAsJsonObject("doorOpenAlert").get("isEnabled").asBoolean)
    }

    @Test
    fun j39SwitchDoorAndBoltPositionSensing() {
        val garage = addGl05Lock()
        store.addHub(userId, "GH0500000001", "active", "1.0.0", garage)
        store.setBoltCapability(garage, false)
        openLockSettings("Garage", "GL05.00000001")
        tap("Door status")
        val lock = { store.lockJson(garage) }
        // The safe calls and == true treat a missing boltPosition object as "not yet", so polling
        // goes on instead of throwing.
        waitUntil { lock().getAsJsonObject("boltPosition")?.get("isEnabled")?.asBoolean == true }
        assertTrue(lock().getAsJsonObject("boltPosition").get("isEnabled").asBoolean)
        assertTrue(lock().getAsJsonObject("doorPosition").get("isEnabled").asBoolean)
    }

    @Test
    fun j41EditAPinPadLocksNotes() {
        val pinPad = store.addPinPadLock(homeId, "Side gate")
        val notes = { store.lockJson(pinPad).getAsJsonObject("notes") }
        open(R.id.manage_locks_flow_navigation)
        tap("Side gate")
        at(R.id.managePinPadLockDetailsFragment)
        tap(R.id.lockNotesLayout)
        at(R.id.managePinPadLocksLockNotesUpdateFragment)
        type(R.id.notesEditText, "Pull it shut")
        tap(R.id.continueButton)
        // notes() may be null until the first save, which the safe calls treat as "not yet".
        waitUntil { notes()?.get("lock")?.asString == "Pull it shut" }
        at(R.id.managePinPadLockDetailsFragment)
        tap(R.id.unlockNotesLayout)
        at(R.id.managePinPadLocksUnlockNotesUpdateFragment)
        type(R.id.editText, "Lift the handle")
        tap(R.id.continueButton)
        // Unlike the lock notes, the unlock notes need a further "Confirm" tap before they are
        // saved.
        tap("Confirm")
        waitUntil { notes()?.get("unlock")?.asString == "Lift the handle" }
        assertEquals("Pull it shut", notes().get("lock").asString)
        assertEquals("Lift the handle", notes().get("unlock").asString)
    }

    @Test
    fun j42SeeRenameAPropertyAndChangeItsPostcode() {
        open(R.id.manage_locks_flow_navigation)
        tap("Maple House")
        at(R.id.managePropertyDetailsFragment)
        tap(R.id.propertyNameLayout)
        at(R.id.managePropertyNameUpdateFragment)
        type(R.id.nameEditText, "Oak House")
        tap(R.id.updateButton)
        // The rename returns to the list, where the property row must now read "Oak House" for the
        // next tap to find it.
        at(R.id.manageLocksFragment)
        tap("Oak House")
        at(R.id.managePropertyDetailsFragment)
        tap(R.id.propertyPostcodeLayout)
        at(R.id.managePropertyPostcodeUpdateFragment)
        type(R.id.postcodeEditText, "EC1A 1BB")
        tap(R.id.updateButton)
        // Only the postcode is polled; the name is checked at the end, after the list has already
        // shown "Oak House".
        waitUntil { store.propertyJson(homeId).get("postalCode")?.asString == "EC1A 1BB" }
        at(R.id.manageLocksFragment)
        assertEquals("Oak House", store.propertyJson(homeId).get("name").asString)
        assertEquals("EC1A 1BB", store.propertyJson(homeId).get("postalCode").asString)
    }

    @Test
    fun j43BrowseHubsAndSeeAHubsDetails() {
        // The hub is attached to the seeded lockId, and its door, "Front door", is what the hub
        // list must show.
        store.addHub(userId, "GH0500000001", "active", "1.0.0", lockId)
        open(R.id.manage_hubs_flow_navigation)
        see("Connected to Front door")
        tap("GH0500000001")
        at(R.id.manageHubDetailsFragment)
        see("Connected")
        see("Front door")
    }

    @Test
    fun j44SellAHub() {
        val hub = store.addHub(userId, "GH0500000001", "active", "1.0.0", lockId)
        open(R.id.manage_hubs_flow_navigation)
        tap("GH0500000001")
        at(R.id.manageHubDetailsFragment)
        tap(R.id.sellingYourHubButton)
        // shows searches every root, so it finds views in the bottom sheet's dialog as well as on
        // the screen.
        val shows = { id: Int -> roots().any { it.findViewById<View>(id)?.isShown == true } }
        waitUntil { shows(R.id.factoryResetHubButton) }
        assertFalse("the sheet shows its first step alone", shows(R.id.nextButton) || shows(R.id.reinstallHubButton))
        tap(R.id.factoryResetHubButton)
        // An empty hub list counts as completion because this user was given only this one hub.
        waitUntil { store.hubsJson(userId).isEmpty }
        assertTrue(runCatching { store.hubJson(hub) }.isFailure)
        at(R.id.manageHubsFragment)
    }

    @Test
    fun j15UpgradeALocksFirmwareFromItsSettings() {
        addGl05Lock()
        // The firmware image is 4096 bytes; toByte keeps the low eight bits, so the values run 0
        // to 255 and repeat, for example index 256 gives 0.
        store.setLockFirmware("2.0.0", ByteArray(4096) { it.toByte() }, "Faster locking")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*getAllPermissions().toTypedArray())
        openLockSettings("Garage", "GL05.00000001")
        tap("Upgrade available")
        at(R.id.manageLocksLockFirmwareUpgradeFragment)
        see("Faster locking")
        // The test ends at the upgrade screen, checking only that the button is shown, without
        // tapping it.
        assertTrue(activity.findViewById<View>(R.id.upgradeButton).isShown)
    }
}
