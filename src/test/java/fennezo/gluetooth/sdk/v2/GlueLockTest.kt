/*
 * Runs a GlueLock built by V2FirmwareFactory against a LockStandIn on StandInRadio, with keys
 * saved in the phone's key database and a server stub serving keys and a command list. One test
 * scans, connects, locks and unlocks with keys the lock accepts; the other shows an unknown key
 * ending in a login error and a LockError state with the bolt left open.
 */
package fennezo.gluetooth.sdk.v2

import android.app.Application
import android.util.Base64
import app.dates.DateWindow
import errors.toLockError
import fennezo.gluetooth.sdk.GluetoothScanner
import fennezo.gluetooth.sdk.domain.CacheSize
import fennezo.gluetooth.sdk.domain.exceptions.GluetoothException
import fennezo.gluetooth.sdk.domain.features.lock.LockOperation
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import lockmodel.Device
import lockmodel.LockCommand
import lockmodel.LockConfig
import lockmodel.LockId
import lockmodel.LockKey
import lockmodel.SerialNumber
import lockstore.LocalKeyDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import remote.RemoteKeyProvider
import remote.RemoteOperations
import stubs.ble.LockStandIn
import stubs.ble.StandInRadio
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GlueLockTest {
    private val context = RuntimeEnvironment.getApplication()
    private val lockId = UUID.randomUUID()
    private val serial = "GL04.0001"
    /**
     * Both tests treat these two keys as the ones the lock accepts.
     */
    private val keys = listOf(key(1), key(2))

    /** The server side of the keys: it hands out [served] and accepts burns and logs. */
    private class Server(private val lockId: UUID, private val served: List<LockKey>) : RemoteKeyProvider {
        override fun burnKey(lockInfo: Device, lockKey: LockKey) = Completable.complete()
        override fun getKeysFor(device: Device) = Single.just(served)
        override fun getCommandList(lockInfo: Device) = Single.just(listOf(LockCommand(lockId.toString(), 1, "0102")))
        override fun getCommandListVersion(device: Device) = Single.just(1)
        override fun logOperation(lockUUID: LockId, lockOperation: LockOperation, timestamp: Date) {}
    }

    /**
     * Sixteen consecutive byte values starting at index * 16, in Base64 without line breaks;
     * key(1) covers 16 to 31, so different indexes give different keys.
     */
    private fun key(index: Int) = Base64.encodeToString(ByteArray(16) { (index * 16 + it).toByte() }, Base64.NO_WRAP)

    @Before
    fun setUp() {
        // Rx work scheduled on the Android main thread runs at once on the calling thread, so the
        // blocking waits below need no main looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // StandInRadio is shared between tests; clearing it before and after keeps one test's
        // devices out of range in the next.
        StandInRadio.clear()
    }

    @After
    fun tearDown() {
        StandInRadio.clear()
        RxAndroidPlugins.reset()
    }

    /** Stores the keys in the phone's key database and builds the lock through the SDK's factory. */
    private fun glueLock(storedKeys: List<String>, lockKnows: List<String>, served: List<String>): Pair<GlueLock, LockStandIn> {
        val standIn = LockStandIn(serial, "AA:BB:CC:DD:EE:01", lockKnows)
        StandInRadio.bringInRange(standIn)
        val factory = V2FirmwareFactory(context)
        val store = LocalKeyDataSource(factory.database, CacheSize.SMALL)
        // blockingAwait finishes both saves before the lock is created.
        store.saveKeys(serial, storedKeys.mapIndexed { i, k -> LockKey(lockId, i + 1, k) }).blockingAwait()
        store.saveCommandList(serial, listOf(LockCommand(lockId.toString(), 1, "0102"))).blockingAwait()
        val server = Server(lockId, served.mapIndexed { i, k -> LockKey(lockId, i + 1, k) })
        val device = Device(LockId(lockId), SerialNumber(serial))
        val lock = factory.createLock(context, device, server, object : RemoteOperations {
            // Hub operations never answer, so a test that reached them would hang until its
            // timeout.
            override fun remoteOperateLock(lockID: UUID, hubCommand: fennezo.gluetooth.sdk.domain.features.hub.HubCommand) = Single.never<model.LockOperationResponse>()
            override fun getHubOperationDetails(lockID: UUID, operationId: String) = Single.never<fennezo.gluetooth.sdk.domain.models.HubResponse>()
        }, LockConfig(disconnectAfterOperation = false))
        return lock to standIn
    }

    @Test
    fun scansConnectsWithAStoredKeyThenLocksAndUnlocks() {
        val (lock, standIn) = glueLock(storedKeys = keys, lockKnows = keys, served = keys)
        val scanner = GluetoothScanner(context, 5000L, DateWindow(Calendar.SECOND, 30), 2)
        val found = scanner.observeSmartDevices().filter { it.serialNumber == serial }.firstOrError().blockingGet()
        assertEquals("AA:BB:CC:DD:EE:01", found.macAddress)

        // Subscribing before any operation records every state; a state without a value fails on
        // !!.
        val states = lock.observeOperationStates().map { it.value!! }.test()

        // blockingAwait with a timeout returns false instead of throwing when time runs out, so a
        // hang shows up in the assertions below.
        lock.connectWithTimeout().andThen(lock.lock()).blockingAwait(20, TimeUnit.SECONDS)
        assertTrue(states.values().any { it is LockOperationState.LockSuccess })
        // The bolt itself is checked too, not just the reported state.
        assertTrue(standIn.boltLocked)

        lock.unlock().blockingAwait(20, TimeUnit.SECONDS)
        assertTrue(states.values().any { it is LockOperationState.UnlockSuccess })
        assertTrue(!standIn.boltLocked)
    }

    @Test
    fun aKeyTheLockRefusesEndsInLockError() {
        // The phone and the server both hold only key(7), which the lock does not know.
        val (lock, standIn) = glueLock(storedKeys = listOf(key(7)), lockKnows = keys, served = listOf(key(7)))
        val states = lock.observeOperationStates().map { it.value!! }.test()

        // On a Completable, blockingGet returns the error, or null on completion, so !! below
        // fails if locking succeeded.
        val error = lock.connectWithTimeout().andThen(lock.lock()).blockingGet(20, TimeUnit.SECONDS)

        assertTrue("$error", error!!.toLockError() is GluetoothException.LockLoginException)
        assertTrue(states.values().any { it is LockOperationState.LockError })
        assertTrue(!standIn.boltLocked)
    }
}
