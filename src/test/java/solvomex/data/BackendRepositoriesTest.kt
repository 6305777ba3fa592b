package solvomex.data

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import app.api.SolvomexApi
import app.api.getLockFirmwareUpdate
import backend.BackendServer
import backend.BackendStore
import door.results.DoorRepository
import fennezo.gluetooth.sdk.domain.CacheSize
import fennezo.gluetooth.sdk.v2.V2FirmwareFactory
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import lockmodel.Device
import lockmodel.GlueLockConfig
import lockmodel.LockId
import lockmodel.SerialNumber
import locks.LockRepository
import lockstore.LocalKeyDataSource
import java.io.File
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.HttpException
import remote.RemoteKeyProvider
import solvomex.core.di.applicationModule
import solvomex.core.di.dataModule
import solvomex.core.di.lockModule
import solvomex.core.di.networkModule
import solvomex.data.core.framework.filemanager.checksum.ChecksumValidator
import solvomex.data.features.downloader.Callback
import solvomex.data.features.downloader.Downloader
import solvomex.data.features.downloader.Downloader.DownloaderEvent
import solvomex.features.auth.AuthRepository
import solvomex.features.auth.UserRepository
import solvomex.models.Access
import stubs.ble.LockStandIn
import stubs.ble.StandInRadio
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The repositories, downloader and checksum check against the backend replacement, signed in
 * through the Cognito stand-in, with the application, network, lock and data modules as the app
 * loads them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendRepositoriesTest {
    private lateinit var store: BackendStore
    private lateinit var doorId: String
    private lateinit var lockId: String

    @Before
    fun startBackendAndApp() {
        store = BackendServer.start()
        val owner = store.addUser("Olivia", "Owner", "olivia@example.com", "+447700900001", "Secret123!")
        val propertyId = store.addProperty(owner, "Home", "GB", "SW1A 1AA")
        lockId = store.addLock(propertyId, "Front door", "GL0512345678901", "1.0.0")
        doorId = store.doorOfLock(lockId)
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            properties(
                mapOf(
                    "BACKEND_URL" to "http://localhost:8089/",
                    "COGNITO_POOL_ID" to "pool",
                    "COGNITO_CLIENT_ID" to "client",
                    "COGNITO_CLIENT_SECRET" to "secret"
                )
            )
            // 10L * 1024L * 1024L is 10,485,760 bytes. Both values are Longs, set before the
            // modules load.
            koin.setProperty("NETWORK_TIMEOUT", 15L)
            koin.setProperty("CACHE_SIZE", 10L * 1024L * 1024L)
            modules(applicationModule, networkModule, lockModule, dataModule)
        }
        // Every test runs signed in as the owner; a failed login stops the test here in setup.
        assertTrue(runBlocking { get<AuthRepository>(AuthRepository::class.java).login("+447700900001", "Secret123!") })
    }

    @After
    fun stop() {
        stopKoin()
        BackendServer.stop()
        StandInRadio.clear()
        // Undoes the main-thread scheduler handler that the lock test sets, so later tests get the
        // normal main scheduler.
        RxAndroidPlugins.reset()
    }

    @Test
    fun aLockIsLockedThenUnlockedWithKeysFromTheBackendAndTheOperationsAreLogged() {
        // Work observed on the main thread now runs at once on the emitting thread instead of
        // queuing on the main looper, which the test thread does not run while it blocks.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val validated = ShadowNetworkCapabilities.newInstance()
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The network is reported as validated, since work that needs a network waits for one.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
        // As on a device (and AppTestBase): the process is named after the package, else WorkManager runs nothing.
        RuntimeEnvironment.getApplication().applicationInfo.apply { processName = packageName }
        WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        val device = Device(LockId(UUID.fromString(lockId)), SerialNumber("GL0512345678901"))
        get<RemoteKeyProvider>(RemoteKeyProvider::class.java).getKeysFor(device).blockingGet()
        val standIn = LockStandIn("GL0512345678901", "AA:BB:CC:DD:EE:02", store.issuedKeys(lockId).values)
        StandInRadio.bringInRange(standIn)
        val locks = get<LockRepository>(LockRepository::class.java)

        locks.createLock(device, GlueLockConfig()).blockingAwait()
        // blockingAwait with a timeout returns false instead of throwing when it runs out, so a
        // stuck operation shows up in the bolt assertion that follows.
        locks.lock().blockingAwait(20, TimeUnit.SECONDS)
        assertTrue(standIn.boltLocked)
        locks.unlock().blockingAwait(20, TimeUnit.SECONDS)
        assertFalse(standIn.boltLocked)

        // Reads the firmware factory's database separately: the command list the backend sent must
        // be stored locally, as exactly one entry for the device.
        val stored = LocalKeyDataSource(get<V2FirmwareFactory>(V2FirmwareFactory::class.java).database, CacheSize.SMALL)
        assertEquals(store.commandList(lockId), stored.getCommandList(device).blockingGet().single().commandList)
        val deadline = System.currentTimeMillis() + 10_000
        fun logged() = store.eventsJson(doorId).map { it.asJsonObject.getAsJsonObject("door").get("type").asString }
        // The operations reach the backend's log asynchronously. The loop runs the main looper
        // every 10 ms for up to 10 s until both types appear, and the assertion after it reports a
        // timeout.
        while (!logged().containsAll(listOf("localLock", "localUnlock")) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(logged().containsAll(listOf("localLock", "localUnlock")))
    }

    @Test
    fun aKeyholderInvitedToADoorIsStoredAndReadBack() = runBlocking {
        val doors = get<DoorRepository>(DoorRepository::class.java)
        val start = Date(1_767_000_000_000L)
        // end lies 86,400,500 ms (a day and half a second) after start, and both must come back
        // unchanged from the backend.
        val end = Date(1_767_086_400_500L)

        doors.inviteNewUserToDoor(doorId, Access.Role.GUEST, "gina@example.com", null, "Gina May Guest", start, end)

        val stored = store.doorJson(doorId).getAsJsonArray("invites").single().asJsonObject
        assertEquals("Gina May Guest", stored.get("name").asString)
        assertEquals(Access.Role.GUEST.id, stored.get("roleId").asString)

        val door = doors.getDoorById(doorId)!!
        val invite = door.pendingInvites.single()
        // The single name "Gina May Guest" comes back split at its first space, as "Gina" and "May
        // Guest".
        assertEquals("Gina" to "May Guest", invite.recipient?.firstName to invite.recipient?.lastName)
        assertEquals("gina@example.com", invite.recipient?.email)
        assertEquals(Access.Role.GUEST, invite.role)
        assertEquals(start to end, invite.startTime to invite.endTime)

        // The owner is the door's only user and holds one access entry, whose role is OWNER.
        val owner = door.users.single()
        assertEquals("Olivia", owner.firstName)
        assertEquals(Access.Role.OWNER, owner.accessByLock.values.single().role)
    }

    @Test
    fun aMissingDoorFailsWithTheBackendsNotFound() = runBlocking<Unit> {
        try {
            // getDoorById throws Retrofit's HttpException for the backend's 404 rather than
            // returning null.
            get<DoorRepository>(DoorRepository::class.java).getDoorById("no-such-door")
            fail("a missing door should fail")
        } catch (notFound: HttpException) {
            assertEquals(404, notFound.code())
        }
        val users = get<UserRepository>(UserRepository::class.java)
        // An unknown phone number is not registered, while the owner is found by email.
        assertFalse(users.isUserRegistered("+447700900999"))
        assertTrue(users.isUserRegistered("olivia@example.com"))
    }

    @Test
    fun aFirmwareFileIsDownloadedWithTheUsersTokenAndPassesItsChecksum() {
        // The backend replacement offers a 50,000-byte firmware image with release notes.
        store.setLockFirmware("2.0.0", ByteArray(50_000) { (it % 251).toByte() }, "Faster locking")
        // The update's download URL and checksum come from the API, called while signed in as the
        // owner.
        val update = runBlocking { get<SolvomexApi>(SolvomexApi::class.java).getLockFirmwareUpdate(lockId) }
        val file = File(RuntimeEnvironment.getApplication().filesDir, "lock_firmware/2.0.0.zip")
        val events = mutableListOf<DownloaderEvent>()

        // Events arrive through the callback. The loop below waits up to 10 s for Completed or
        // Error, running the main looper every 10 ms.
        get<Downloader>(Downloader::class.java).download(update.downloadUrl!!, file.path, object : Callback<DownloaderEvent> {
            override fun onEvent(event: DownloaderEvent) {
                events += event
            }
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (events.none { it is DownloaderEvent.Completed || it is DownloaderEvent.Error } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertTrue(events.first() is DownloaderEvent.Started)
        // Started must come first and Completed last, and Completed must carry the length of the
        // file written.
        assertEquals(DownloaderEvent.Completed(file.length()), events.last())
        val checksums = get<ChecksumValidator>(ChecksumValidator::class.java)
        // The downloaded file must match the API's MD5 checksum and fail against a different
        // 32-character digest.
        assertTrue(checksums.validate(file.path, update.checkSum!!, ChecksumValidator.Algorithm.MD5))
        assertFalse(checksums.validate(file.path, "0".repeat(32), ChecksumValidator.Algorithm.MD5))
    }
}
