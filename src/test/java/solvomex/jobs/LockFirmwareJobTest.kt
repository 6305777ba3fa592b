package solvomex.jobs

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import app.android.getAllPermissions
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
import fennezo.solvomex.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import solvomex.AppTestBase
import stubs.ble.LockStandIn
import stubs.ble.StandInRadio

/** J15: the lock is offered newer firmware, downloads it, checks it and starts the DFU upgrade over Bluetooth. */
class LockFirmwareJobTest : AppTestBase() {

    @Test
    fun j15_aNewerFirmwareIsDownloadedCheckedAndTheLockEntersDfu() {
        val backId = store.addLock(homeId, "Back door", "GL05.0002", "1.0.0")
        store.setLockFirmware("2.0.0", ByteArray(4096) { it.toByte() }, "Faster locking")
        val lock = LockStandIn("GL05.0002", "AA:BB:CC:DD:EE:02", store.issueKeys(backId, userId))
        StandInRadio.bringInRange(lock)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*getAllPermissions().toTypedArray())
        signIn()
        val activity = launchMainActivity()
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        waitUntil { nav.currentDestination?.id == R.id.nav_home }

        nav.navigate(R.id.toLockFirmwareUpgradeFlow, Bundle().apply {
            putString("arg_lock_id", backId)
            putString("arg_lock_serial_number", "GL05.0002")
            putString("arg_lock_firmware_version", "1.0.0")
            putString("arg_lock_available_firmware_version", "2.0.0")
        })
        val upgrade = { activity.findViewById<View>(R.id.upgradeButton) }
        // The button starts out enabled; the release notes arrive from the backend after it.
        waitUntil { upgrade()?.let { it.isShown && it.isEnabled } == true && visibleTexts(activity).any { it.contains("Faster locking") } }
        assertTrue(visibleTexts(activity).toString(), visibleTexts(activity).any { it.contains("Faster locking") })

        upgrade().performClick()
        waitUntil { DeviceCommand.FIRMWARE_ENTER_DFU_MODE in lock.received }
        assertTrue(lock.received.toString(), DeviceCommand.FIRMWARE_ENTER_DFU_MODE in lock.received)
    }
}
