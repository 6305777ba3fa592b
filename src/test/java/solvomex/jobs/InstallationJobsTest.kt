package solvomex.jobs

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fennezo.solvomex.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import solvomex.AppTestBase
import solvomex.features.MainActivity
import android.Manifest
import android.os.Looper
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ble.HubStandIn
import stubs.ble.LockStandIn
import stubs.ble.StandInRadio
import fennezo.gluetooth.sdk.domain.features.hub.WifiEncryption
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand

/** J30–J35: installing locks and hubs, from the drawer's manage screens, against the backend and the device stand-ins. */
class InstallationJobsTest : AppTestBase() {

    @After
    fun clearStandIns() {
        StandInRadio.clear()
        // Drops the Remote Config values a test published, such as the pin-pad flags in j33.
        FirebaseRemoteConfig.instance.published.clear()
    }

    private fun openManageLocks(): MainActivity {
        signIn()
        val activity = launchMainActivity()
        activity.openFromDrawer(R.id.manage_locks_flow_navigation)
        // The wait makes callers start on a loaded list. `await` only gives up after 20 s and
        // never throws, so a missing row shows up later as a failed step.
        await { visibleTexts(activity).contains("Front door") }
        return activity
    }

    /** Manage locks → the [door]'s row: the lock's settings. */
    private fun openLockSettings(door: String) = openManageLocks().apply {
        // `tapText` fails with the on-screen texts when no label matches, so the row is awaited
        // first.
        await { door in visibleTexts(this) }
        tapText(door)
        at(R.id.manageLockDetailsFragment)
    }

    /**
     * `await` returns silently when it times out, so the assertion that follows is what fails the
     * test. It compares resource entry names rather than ids, so a failure names both the expected
     * screen and the actual one.
     */
    private fun MainActivity.at(destination: Int) = await { nav().currentDestination?.id == destination }.let {
        assertEquals(resources.getResourceEntryName(destination), nav().currentDestination?.id?.let(resources::getResourceEntryName))
    }

    @Test
    fun j33InstallAPinPadLock() {
        // The pin-pad button shows where Remote Config enables it for this production version.
        FirebaseRemoteConfig.instance.published += mapOf("version_name_production" to "3.13.0-1331-8ebceb64", "pin_pad_enabled_prod" to true)
        // Publishing the flags before the activity starts lets the type-selection screen already
        // see them when it opens.
        val activity = openManageLocks()
        activity.tap(R.id.addGlueLockButton)
        activity.at(R.id.lockRegistrationLockTypeSelectionFragment)
        activity.tap(R.id.pinPadLockButton)
        activity.at(R.id.pinPadLockRegistrationPropertySelectionFragment)
        activity.type(R.id.nameEditText, "Beach Hut")
        activity.press(R.id.continueButton)
        activity.at(R.id.pinPadLockRegistrationPostcodeFragment)
        activity.type(R.id.postcodeEditText, "TR1 1AA")
        activity.press(R.id.continueButton)
        activity.at(R.id.pinPadLockRegistrationDoorSelectionFragment)
        activity.type(R.id.nameEditText, "Side gate")
        activity.press(R.id.continueButton)
        activity.at(R.id.pinPadLockRegistrationLockBrandFragment)
        activity.tap(R.id.lockBrandOptionsButton)
        activity.tapText("Yale Doorman")
        activity.press(R.id.continueButton)
        activity.at(R.id.pinPadLockRegistrationUnlockNotesFragment)
        activity.type(R.id.notesEditText, "Code 1234 then the tick")
        activity.press(R.id.continueButton)
        // `tapText` looks for the confirm label in the newest open dialog first, then in the
        // activity.
        activity.tapText(activity.getString(R.string.confirm))
        activity.at(R.id.pinPadLockRegistrationLockNotesFragment)
        activity.type(R.id.notesEditText, "Press the padlock key")
        activity.press(R.id.continueButton)
        activity.at(R.id.pinPadLockRegistrationSuccessfulFragment)
        // Advances the main looper's clock by 200 ms, past the point where the animation starts,
        // so `animationView` can be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the fireworks start 150 ms in
        assertTrue(activity.view(R.id.animationView).isShown)
        // The whole properties JSON is used as the failure message, so a missing value can be
        // spotted in it.
        val stored = store.propertiesJson(userId).toString()
        listOf("Beach Hut", "TR1 1AA", "Side gate", "pinPad", "Code 1234 then the tick", "Press the padlock key")
            .forEach { assertTrue(stored, stored.contains(it)) }
        activity.press(R.id.continueButton)
        await { activity.supportFragmentManager.findFragmentByTag("PinPadInHomeInstructionsDialogFragment") != null }
        // If the await timed out, the `!!` throws here instead of the assertion failing.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("PinPadInHomeInstructionsDialogFragment")!!.isAdded)
    }

    @Test
    fun j34InstallAHubAndPairItWithALock() {
        store.hubOnlineMillis = 200
        val hub = HubStandIn("GH0512345678901AB", "AA:BB:CC:DD:EE:09", listOf(Triple("Maple Wifi", -48, WifiEncryption.WpaTkipPsk)))
        // The hub is put in range before sign-in, so it is already there whenever the connection
        // step looks for it.
        StandInRadio.bringInRange(hub)
        signIn()
        val activity = launchMainActivity()
        activity.openFromDrawer(R.id.manage_hubs_flow_navigation)
        await { activity.view(R.id.installHubButton).isShown }
        activity.tap(R.id.installHubButton)
        activity.at(R.id.hubRegistrationBarcodeScannerFragment)
        allowAskedPermissions()
        // The scanned text is the hub's serial in lower case, handed to the scanner screen's
        // result handler.
        activity.scan("gh0512345678901ab")
        activity.at(R.id.hubRegistrationFragment)
        // Continuing is only pressed once the backend holds exactly one hub for the user.
        await { store.hubsJson(userId).size() == 1 && activity.view(R.id.continueButton).isShown }
        activity.press(R.id.continueButton)
        activity.at(R.id.hubConnectionFragment)
        allowAskedPermissions()
        await { activity.view(R.id.continueSocketButton).isShown }
        activity.press(R.id.continueSocketButton)
        await { visibleTexts(activity).contains(activity.getString(R.string.hub_contacted)) }
        activity.press(R.id.continueConnectionButton)
        activity.at(R.id.hubWifiListPreviewFragment)
        await { visibleTexts(activity).contains("Maple Wifi") }
        activity.tapText("Maple Wifi")
        activity.at(R.id.hubWifiCredentialsFragment)
        activity.type(R.id.passwordEditText, "wifi-secret")
        activity.press(R.id.continueButton)
        activity.at(R.id.hubCommunicationFragment)
        // The finish button's layout only becomes clickable at the end of the communication step,
        // so the SSID and status checks below run after that step has finished.
        await { activity.view(R.id.finishButton).findViewById<android.view.View>(R.id.buttonLayout).isClickable }
        assertEquals("Maple Wifi", String(hub.settings.getValue(DeviceCommand.SET_SSID)))
        assertEquals("active", store.hubsJson(userId)[0].asJsonObject["status"].asString)
        activity.press(R.id.finishButton)
        activity.at(R.id.hubPairingWithLockFragment)
        await { visibleTexts(activity).contains("Front door") }
        activity.tapText("Front door")
        activity.at(R.id.installationAllSetupSuccessfulFragment)
        // The backend's lock under `lockId` must now refer to the hub that registration created,
        // the first in the user's hub list.
        assertEquals(store.hubsJson(userId)[0].asJsonObject["id"].asString, store.lockJson(lockId)["hub"].asJsonObject["id"].asString)
    }

    @Test
    fun j30InstallABluetoothLock() {
        StandInRadio.bringInRange(LockStandIn("GL04.000001234", "AA:BB:CC:DD:EE:04", emptyList(), commandListVersion = 3, batteryLevel = 180))
        val activity = openManageLocks()
        activity.tap(R.id.addGlueLockButton)
        activity.at(R.id.lockRegistrationLockTypeSelectionFragment)
        activity.tap(R.id.glueLockButton)
        activity.at(R.id.lockRegistrationPropertySelectionFragment)
        await { activity.view(R.id.propertyOptionsButton).isShown }
        activity.tap(R.id.propertyOptionsButton)
        activity.tapText(activity.getString(R.string.create_new_property))
        activity.type(R.id.nameEditText, "Lake Cabin")
        activity.press(R.id.continueButton)
        activity.at(R.id.lockRegistrationPostcodeFragment)
        activity.type(R.id.postcodeEditText, "LA22 0EU")
        activity.press(R.id.continueButton)
        activity.at(R.id.lockRegistrationDoorSelectionFragment)
        activity.type(R.id.nameEditText, "Porch door")
        activity.press(R.id.continueButton)
        activity.at(R.id.lockRegistrationBarcodeScannerFragment)
        allowAskedPermissions()
        activity.type(R.id.serialNumberEditText, "GL04.000001234") // typed from the lock's label, below the camera's view
        activity.press(R.id.continueButton)
        activity.at(R.id.lockRegistrationFragment)
        allowAskedPermissions()
        activity.press(R.id.continueButton)
        // Waits until the serial reaches the backend before reading, since the continue press may
        // return before the registration request completes.
        await { store.propertiesJson(userId).toString().contains("GL04.000001234") }
        val stored = store.propertiesJson(userId).toString()
        listOf("Lake Cabin", "LA22 0EU", "Porch door", "GL04.000001234").forEach { assertTrue(stored, stored.contains(it)) }
    }

    @Test
    fun j31CalibrateTheLock() {
        // A GL05 lock on a split plate, paired with a hub: its settings' Calibrate runs the V5 steps, then the split-plate choice.
        val backDoor = store.addLock(homeId, "Back door", "GL05.000005678", "2.1")
        // The hub is created already paired with `backDoor`, unlike j32 and j35, which pass null.
        store.addHub(userId, "GH0512345678901AB", "active", "1.0", backDoor)
        val standIn = LockStandIn("GL05.000005678", "AA:BB:CC:DD:EE:05", store.issueKeys(backDoor, userId))
        StandInRadio.bringInRange(standIn)
        val activity = openLockSettings("Back door")
        await { activity.view(R.id.calibrateButton).run { isShown && hasOnClickListeners() } } // once the lock's details load
        activity.tap(R.id.calibrateButton)
        activity.at(R.id.lockCalibrationV5Fragment)
        allowAskedPermissions()
        activity.press(R.id.continueButton)
        activity.press(R.id.getStartedButton)
        await { activity.view(R.id.yesButton).isShown }
        activity.tap(R.id.yesButton) // the lock stands on a split plate
        // The position steps are pressed in this order: lock position, unlock position, then close
        // door.
        listOf(R.id.lockPositionButton, R.id.unlockPositionButton, R.id.closeDoorButton).forEach(activity::press)
        await { activity.getString(R.string.calibration_auto_test_header) in visibleTexts(activity) }
        Thread.sleep(20_000) // the lock tests itself for 20 s (the app waits in real time)
        // Calibrated from its settings, a split-plate lock on a hub goes on to the split-plate choice, then back to the settings.
        activity.at(R.id.calibrationSplitPlateFragment)
        listOf(R.id.tellMeMoreButton, R.id.gotItButton, R.id.optInButton).forEach(activity::tap)
        activity.tapText(activity.getString(R.string.yes_enable))
        activity.at(R.id.manageLockDetailsFragment)
        // `containsAll` ignores order and repeats, so it only proves that each of the three
        // calibration commands reached the lock at least once.
        assertTrue(standIn.received.toString(), standIn.received.containsAll(listOf(DeviceCommand.CALIBRATION_START,
            DeviceCommand.CALIBRATION_SET_POSITION, DeviceCommand.CALIBRATION_NETWORK_TEST)))
    }

    @Test
    fun j32ChooseSplitPlateMode() {
        // A GL05 lock that reports no bolt sensing stands on a split plate; paired with a hub, its settings open the split-plate choice.
        val backDoor = store.addLock(homeId, "Back door", "GL05.000005678", "2.1")
        // Bolt sensing is switched off before the settings load, and the final assertion checks it
        // is still false after the mode is saved.
        store.setBoltCapability(backDoor, false)
        store.addHub(userId, "GH0512345678901AB", "active", "1.0", null)
        // `pairWithHub` returns the activity right after the hub's row is tapped, so the next line
        // waits for the split-plate screen.
        val activity = pairWithHub("Back door", "GH0512345678901AB")
        activity.at(R.id.manageLocksHubPairSplitPlateFragment)
        activity.tap(R.id.tellMeMoreButton)
        activity.tap(R.id.gotItButton)
        activity.tap(R.id.optInButton)
        activity.tapText(activity.getString(R.string.yes_enable))
        // Once the lock's mode is saved, the smart-alerts sheet offers the door alert; closing it leaves the screen.
        await { activity.view(R.id.confirmationButton).isShown }
        activity.tap(R.id.confirmationButton)
        activity.at(R.id.manageLockDetailsFragment) // back at the lock's settings
        assertEquals(false, store.lockJson(backDoor)["capabilities"].asJsonObject["boltPosition"].asBoolean)
    }

    @Test
    fun j35PairALockWithAnExistingHub() {
        // From the hub's details: Pair, then the lock to pair it with.
        val backDoor = store.addLock(homeId, "Back door", "GL05.000005678", "2.1")
        val hub = store.addHub(userId, "GH0512345678901AB", "active", "1.0", null)
        signIn()
        val activity = launchMainActivity()
        activity.openFromDrawer(R.id.manage_hubs_flow_navigation)
        await { visibleTexts(activity).contains("GH0512345678901AB") }
        activity.tapText("GH0512345678901AB")
        activity.at(R.id.manageHubDetailsFragment)
        await { activity.view(R.id.pairButton).hasOnClickListeners() }
        activity.tap(R.id.pairButton)
        activity.at(R.id.manageHubsHubPairFragment)
        await { visibleTexts(activity).contains("Back door") }
        activity.tapText("Back door")
        // A lock may have no `hub` field or a JSON null one; both read as null here, so the wait
        // lasts until the backend stores a real hub object.
        await { store.lockJson(backDoor)["hub"]?.takeUnless { it.isJsonNull } != null }
        // `addHub` returned the hub's id, which must match the id stored on the lock.
        assertEquals(hub, store.lockJson(backDoor)["hub"].asJsonObject["id"].asString)
        // The flow ends with the smart alerts sheet (a GL05 lock); confirming it leaves the pair screen.
        await { activity.view(R.id.confirmationButton).isShown }
        activity.tap(R.id.confirmationButton)
        // Waits until the pair screen is left, then checks that the screen reached is the hub's
        // details.
        await { activity.nav().currentDestination?.id != R.id.manageHubsHubPairFragment }
        assertEquals(R.id.manageHubDetailsFragment, activity.nav().currentDestination?.id)
    }

    /** The [door]'s settings → its pair-with-hub row → the [hub]'s row. */
    private fun pairWithHub(door: String, hub: String) = openLockSettings(door).apply {
        // The pairing row is found by its label, which the test expects while the lock has no hub.
        await { visibleTexts(this).contains("No hub connected yet") }
        tapText("No hub connected yet")
        at(R.id.pairWithHubFragment)
        await { visibleTexts(this).contains(hub) }
        tapText(hub)
    }

    /**
     * Runs before each test, so the adapter is on and the location, Bluetooth and camera
     * permissions are granted. Screens that ask through Dexter still need `allowAskedPermissions`.
     */
    @Before
    fun bluetoothOnAndAllowed() = bluetoothOn()
}
