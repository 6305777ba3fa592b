package solvomex.jobs

import app.android.getAllPermissions
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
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
        bluetoothOn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*getAllPermissions().toTypedArray())
        signIn()
        val activity = launchMainActivity()

        upgradeFromHomeOffer(activity, "Faster locking")
        await { DeviceCommand.FIRMWARE_ENTER_DFU_MODE in lock.received }
        assertTrue(lock.received.toString(), DeviceCommand.FIRMWARE_ENTER_DFU_MODE in lock.received)
        // The offer gave the firmware file's size in KB: the 4096-byte image, zipped, takes 1 KB.
        assertTrue(visibleTexts(activity).toString(), "1 KB" in visibleTexts(activity))
    }

    @After
    fun clearStandIns() = StandInRadio.clear()
}
