package solvomex.jobs

import android.bluetooth.BluetoothAdapter
import androidx.navigation.Navigation
import app.android.getAllPermissions
import fennezo.gluetooth.sdk.v2.dfu.DfuService
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
import fennezo.solvomex.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import solvomex.AppTestBase
import solvomex.features.MainActivity
import stubs.ble.DfuTargetStandIn
import stubs.ble.LockStandIn
import stubs.ble.StandInRadio
import sun.misc.Unsafe
import java.io.File
import kotlin.concurrent.thread

/** B13: after J15 puts the lock into DFU mode, the DfuService the app starts uploads the new firmware to the lock's bootloader, and the upgrade screen reports the new version. */
class DfuJobTest : AppTestBase() {

    @Test
    fun b13_theDfuServiceUploadsTheFirmwareToTheLocksBootloaderUnderANotificationThatOpensTheApp() {
        val image = ByteArray(6000) { (it % 251).toByte() }
        store.setLockFirmware("2.0.0", image, "Faster locking")
        val lock = LockStandIn("GL05.12345678901", "AA:BB:CC:DD:EE:02", store.issueKeys(lockId, userId))
        StandInRadio.bringInRange(lock)
        // The bootloader's GATT link: Robolectric's simulated connection, answered by the stand-in.
        val bootloader = DfuTargetStandIn("AA:BB:CC:DD:EE:03")
        val adapter = BluetoothAdapter.getDefaultAdapter().also { shadowOf(it).setEnabled(true) }
        shadowOf(adapter.getRemoteDevice(bootloader.macAddress)).setGattConnectionInterceptor { gatt ->
            val link = shadowOf(gatt)
            link.addDiscoverableService(bootloader.service)
            link.allowCharacteristicNotification(bootloader.service.getCharacteristic(DfuTargetStandIn.CONTROL_POINT))
            link.gattCallback = bootloader.link(link.gattCallback)
            thread { Thread.sleep(100); gatt.connect() }
        }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*getAllPermissions().toTypedArray())
        signIn()
        val activity = launchMainActivity()
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        upgradeFromHomeOffer(activity, "Faster locking") // J15, from home's offer
        waitUntil { DeviceCommand.FIRMWARE_ENTER_DFU_MODE in lock.received }
        StandInRadio.bringInRange(bootloader) // the lock restarts as its bootloader

        val started = { shadowOf(app).allStartedServices.firstOrNull { it.component?.className == DfuService::class.java.name } }
        waitUntil { started() != null }
        val service = Robolectric.buildService(DfuService::class.java, started()).create().get()
        val projectDir = workingDirectory("/")
        try {
            service.onStartCommand(started(), 0, 1)
            repeat(3) { waitUntil { shadowOf(service).isStoppedBySelf } }
        } finally {
            workingDirectory(projectDir)
        }

        assertArrayEquals(image, bootloader.firmware.toByteArray())
        // The finished upload reaches the upgrade screen: the backend gets the new version, the user sees it and is back home.
        waitUntil { store.lockJson(lockId)["firmwareVersion"].asString == "2.0.0" && nav.currentDestination?.id == R.id.nav_home }
        assertEquals("2.0.0", store.lockJson(lockId)["firmwareVersion"].asString)
        assertTrue("Lock firmware upgrade version 2.0.0" in visibleTexts(activity))
        assertEquals(R.id.nav_home, nav.currentDestination?.id)
        val tap = shadowOf(shadowOf(service).lastForegroundNotification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
    }

    /**
     * Sets the directory relative paths resolve against, and returns the one before. Android starts an
     * app's process in "/", and the DFU library's ZIP reader names each entry by its path relative to
     * it (its canonical path less the leading "/"); the test JVM runs in the project directory.
     */
    private fun workingDirectory(dir: String): String {
        val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
        val fsField = File::class.java.getDeclaredField("fs")
        val fs = unsafe.getObject(unsafe.staticFieldBase(fsField), unsafe.staticFieldOffset(fsField))
        val userDir = unsafe.objectFieldOffset(fs.javaClass.getDeclaredField("userDir"))
        return (unsafe.getObject(fs, userDir) as String).also { unsafe.putObject(fs, userDir, dir) }
    }
}
