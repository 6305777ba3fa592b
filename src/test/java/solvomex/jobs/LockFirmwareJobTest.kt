package solvomex.jobs

import android.view.View
import android.widget.TextView
import app.android.getAllPermissions
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
import fennezo.solvomex.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import solvomex.AppTestBase
import stubs.ble.LockStandIn
import stubs.ble.StandInRadio

/** J15: the lock is offered newer firmware on home, downloads it, checks it and starts the DFU upgrade over Bluetooth. */
class LockFirmwareJobTest : AppTestBase() {

    @Test
    fun j15_aNewerFirmwareIsOfferedOnHomeDownloadedCheckedAndTheLockEntersDfu() {
        store.setLockFirmware("3.1.0", ByteArray(4096) { it.toByte() }, "Faster locking")
        val lock = LockStandIn("GL05.12345678901", "AA:BB:CC:DD:EE:05", store.issueKeys(lockId, userId))
        StandInRadio.bringInRange(lock)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*getAllPermissions().toTypedArray())
        signIn()
        val activity = launchMainActivity()

        // The lock's name carries the upgrade badge; tapping it opens the offer.
        val name = { activity.view(R.id.lockNameTextView) as TextView }
        await { name().isShown && name().compoundDrawables[2] != null }
        activity.tap(R.id.lockNameTextView)
        await { "Faster locking" in visibleTexts(activity) }
        activity.tap(R.id.upgradeButton)
        val upgrade = { activity.findViewById<View>(R.id.upgradeButton) }
        // The button starts out enabled; the release notes arrive from the backend after it.
        await { activity.nav().currentDestination?.id == R.id.lockFirmwareUpgradeFragment && upgrade().isEnabled && visibleTexts(activity).any { it.contains("Faster locking") } }
        tap(upgrade())
        await { DeviceCommand.FIRMWARE_ENTER_DFU_MODE in lock.received }
        assertTrue(lock.received.toString(), DeviceCommand.FIRMWARE_ENTER_DFU_MODE in lock.received)
    }

    @After
    fun clearStandIns() = StandInRadio.clear()
}
