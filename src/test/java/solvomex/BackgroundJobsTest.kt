package solvomex

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import autounlock.AutoUnlockManager
import com.google.firebase.messaging.RemoteMessage
import fennezo.gluetooth.sdk.domain.features.lock.BoltState
import io.reactivex.subjects.PublishSubject
import lockmodel.Device
import lockmodel.LockId
import lockmodel.LockKey
import lockmodel.SerialNumber
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import solvomex.core.framework.geofencer.GeofenceData
import solvomex.core.framework.geofencer.GeofenceIntentService
import solvomex.core.framework.geofencer.Geofencer
import solvomex.core.framework.locationtracker.LocationTrackingRestartService
import solvomex.core.framework.workers.FCMTokenRegistrationWorker
import solvomex.core.framework.workers.ReportLockInfoWorker
import solvomex.core.framework.workers.UnregisterFCMWorker
import solvomex.core.framework.workers.UploadProfilePhotoWorker
import solvomex.core.notifications.FirebaseNotificationService
import solvomex.core.notifications.PushNotificationEvent
import solvomex.core.notifications.TimedPushEvent
import solvomex.data.features.locks.workers.KeyBurnerWorker
import solvomex.data.features.locks.workers.ReportBoltPositionWorker
import solvomex.jobs.await
import solvomex.jobs.bluetoothOn
import solvomex.jobs.swipe
import stubs.ble.LockStandIn
import stubs.ble.StandInRadio
import stubs.location.StandInLocation
import java.io.File
import java.util.UUID
import xa.FirmwareVersion

/**
 * The background jobs (JOBS.md B1–B14) as Android runs them: push messages delivered to the
 * messaging service, workers run by WorkManager, broadcasts from the location service and the
 * system, each against the backend replacement and the stand-ins.
 */
class BackgroundJobsTest : AppTestBase() {
    /**
     * Both are getters, read anew on each use. AppTestBase stops Koin after every test and the
     * application starts it again, so a value kept from an earlier test would be a stopped
     * context.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()

    @After
    fun clearStandIns() {
        StandInLocation.reboot()
        StandInRadio.clear()
    }


    /**
     * Builds the data-only message the messaging service receives: the text under "msg" and the
     * event's UUID, as a string, under "eventId".
     */
    private fun push(message: String, event: PushNotificationEvent) =
        RemoteMessage.Builder("app@fcm").addData("msg", message).addData("eventId", event.uuid.toString()).build()

    /**
     * Takes the text of each notification the shadow NotificationManager holds. A notification
     * without EXTRA_TEXT yields the string "null", since toString on a null CharSequence gives
     * that.
     */
    private fun shownTexts() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    /**
     * Returns the type of each event the backend logged for the door that holds the lock, such as
     * "autoUnlock" or "boltProtruded".
     */
    private fun events(lockId: String) = store.eventsJson(store.doorOfLock(lockId))
        .map { it.asJsonObject.getAsJsonObject("door").get("type").asString }

    /** The events the Mixpanel client keeps in its queue until it sends them. */
    private fun mixpanelQueue(): String = app.getDatabasePath("mixpanel").takeIf { it.exists() }?.let { file ->
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT data FROM events", null).use { c -> buildString { while (c.moveToNext()) append(c.getString(0)) } }
        }
    } ?: ""

    /**
     * Builds a new GeofenceData on each call, keyed by the seeded lock's id and carrying the
     * seeded lock's serial.
     */
    private fun homeGeofence() = GeofenceData(lockId, "GL05.12345678901", 51.501, -0.142, 100.0)

    @Test
    fun startUpRegistersTheGeofencerAndTheBluetoothClient() {
        assertEquals(koin.get<solvomex.core.framework.geofencer.GeofenceStore>(), Geofencer.getRepository())
        assertEquals(StandInRadio.client, SolvoMexApplication.rxBleClient)
    }

    @Test
    fun aPushMessageIsShownAndRefreshesTheScreensThatListen() {
        signIn()
        // The test subscribes before the message arrives because a PublishSubject replays nothing,
        // so a later observer would see no events.
        val published = koin.get<PublishSubject<TimedPushEvent>>().test()
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()

        service.onMessageReceived(push("Sam unlocked Front door", PushNotificationEvent.EVENT_SUCCESSFUL_UNLOCK_OPERATION))

        assertEquals(listOf("Sam unlocked Front door"), shownTexts())
        assertEquals(listOf(PushNotificationEvent.EVENT_SUCCESSFUL_UNLOCK_OPERATION), published.values().map { it.event })
    }

    @Test
    fun pushMessagesWhileSignedOutAreDroppedDoorStatusIsNotShownAndUnknownEventsAreNotPublished() {
        val published = koin.get<PublishSubject<TimedPushEvent>>().test()
        val service = Robolectric.buildService(FirebaseNotificationService::class.java).create().get()
        // The first message arrives while signed out and is neither shown nor published. The
        // door-status message is published but posts no notification. The message without an
        // eventId is shown but not published. So the only shown text is "news", and the only
        // published event is the door status.
        service.onMessageReceived(push("signed out", PushNotificationEvent.EVENT_APPROVAL_REQUEST))
        signIn()
        service.onMessageReceived(push("door opened", PushNotificationEvent.EVENT_DOOR_STATUS_CHANGED))
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").addData("msg", "news").build())

        assertEquals(listOf("news"), shownTexts())
        assertEquals(listOf(PushNotificationEvent.EVENT_DOOR_STATUS_CHANGED), published.values().map { it.event })
    }

    @Test
    fun aNewPushTokenIsRegisteredAndTheUnregisterWorkerRemovesIt() {
        // WorkManager is made before the token arrives, so any work the service enqueues for it
        // runs in this test's instance.
        val work = startWorkManager()
        signIn()
        Robolectric.buildService(FirebaseNotificationService::class.java).create().get().onNewToken("token-1")
        waitUntil { store.pushRegistrations(userId).any { it.get("deviceToken").asString == "token-1" } }
        // After the wait, exactly one registration must exist, and it must be for token-1.
        assertEquals(listOf("token-1"), store.pushRegistrations(userId).map { it.get("deviceToken").asString })

        work.enqueue(OneTimeWorkRequestBuilder<UnregisterFCMWorker>().build())
        waitUntil { store.pushRegistrations(userId).isEmpty() }
        assertTrue(store.pushRegistrations(userId).isEmpty())
    }

    @Test
    fun aProfilePhotoIsUploadedAndItsFileDeleted() {
        val work = startWorkManager()
        signIn()
        // A 64-byte file is written to the app's files directory; the request names it only by its
        // file name.
        val photo = File(app.filesDir, "photo.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }

        work.enqueue(UploadProfilePhotoWorker.buildRequest("photo.jpg"))

        // Both conditions must hold: the backend records an icon URL, and the worker has deleted
        // its source file.
        waitUntil { store.userJson(userId).has("iconUrl") && !photo.exists() }
        assertTrue(store.userJson(userId).get("iconUrl").asString.endsWith(".jpg"))
        assertTrue(!photo.exists())
    }

    @Test
    fun lockInfoAndBoltPositionReportsReachTheBackend() {
        val work = startWorkManager()
        signIn()
        val lock = LockId(UUID.fromString(lockId))

        // 150.toByte() holds -106 in Kotlin's signed Byte, while the wait looks for 150 in the
        // backend's lock record. FirmwareVersion(2, 1) is expected back as the string "2.1".
        work.enqueue(ReportLockInfoWorker.createWorkRequest(lock, 150.toByte(), FirmwareVersion(2, 1), 7))
        work.enqueue(ReportBoltPositionWorker.buildRequest(lock.uuid, "2026-12-16T01:00:00Z", "2026-12-16T01:00:00Z", BoltState.PROTRUDED))

        waitUntil { store.lockJson(lockId).get("batteryStatus").asInt == 150 && "boltProtruded" in events(lockId) }
        assertEquals("2.1", store.lockJson(lockId).get("firmwareVersion").asString)
        assertEquals("boltProtruded", store.lockJson(lockId).getAsJsonObject("boltPosition").get("status").asString)
    }

    /** B6 and B9: after the user locks the Front door over Bluetooth, the versions the lock was asked for reach the backend, and the key it took is burned there. */
    @Test
    fun afterALockOverBluetoothTheLocksVersionsAreReportedAndItsKeyBurned() {
        startWorkManager()
        bluetoothOn()
        signIn()
        val keys = store.issueKeys(lockId, userId)
        val frontDoor = LockStandIn("GL05.12345678901", "AA:BB:CC:DD:EE:05", keys, commandListVersion = 7)
        StandInRadio.bringInRange(frontDoor)
        val activity = launchMainActivity()
        await { activity.findViewById<android.widget.TextView>(fennezo.solvomex.R.id.connectionStateTextView).text.toString() == activity.getString(fennezo.solvomex.R.string.delivery_view_connected_to_lock) }

        activity.swipe(fennezo.solvomex.R.id.lockButton)
        // Snapshots the key ids issued so far. burned turns true once any of them has left the
        // backend's issued keys.
        val issued = store.issuedKeys(lockId).keys.toList()
        val burned = { issued.any { it !in store.issuedKeys(lockId).keys } }
        // One await covers all four effects, since the lock, the version reports and the burn
        // finish independently of each other.
        await { frontDoor.boltLocked && store.lockJson(lockId)["firmwareVersion"].asString == "2.1" && store.reportedCommandListVersion(lockId) == 7 && burned() }
        assertTrue(frontDoor.boltLocked)
        assertEquals("2.1", store.lockJson(lockId)["firmwareVersion"].asString)
        assertEquals(7, store.reportedCommandListVersion(lockId))
        assertTrue(burned())
    }

    @Test
    fun aTokenArrivingWhileSignedOutIsRetriedAndABurnTheBackendRefusesIsNotRetried() {
        val work = startWorkManager()
        val register = FCMTokenRegistrationWorker.buildRequest("token-2")
        // The work is enqueued before signIn, so the worker runs without a session. A run count
        // above zero with state ENQUEUED is WorkManager's state for a retry.
        work.enqueue(register)
        fun registration() = work.getWorkInfoById(register.id).get()
        waitUntil { registration().runAttemptCount > 0 && registration().state == WorkInfo.State.ENQUEUED }
        assertEquals(WorkInfo.State.ENQUEUED, registration().state)
        // Nothing is registered for the seeded user while the retry waits.
        assertTrue(store.pushRegistrations(userId).isEmpty())

        signIn()
        val device = Device(LockId(UUID.fromString(lockId)), SerialNumber("GL05.12345678901"))
        // Uses a key number this test never issued. The worker still has to end SUCCEEDED rather
        // than retry.
        val burn = KeyBurnerWorker.buildRequest(device, LockKey(device.id.uuid, 999, "unknown"))
        work.enqueue(burn)
        // isFinished holds for SUCCEEDED, FAILED and CANCELLED, so the wait ends on any of them;
        // the assertion then requires SUCCEEDED.
        waitUntil { work.getWorkInfoById(burn.id).get().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(burn.id).get().state)
    }

    /** J14 sets this up: the lock's auto-unlock settings and its home geofence. */
    private fun enableAutoUnlock() {
        // Location permissions are granted before the geofence is added.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        AutoUnlockManager.getInstance().initialize(koin.get(), "").enableAutoUnlock(homeGeofence()) {}
        Geofencer.getInstance().addGeofence(homeGeofence(), GeofenceIntentService::class.java.name)
        waitUntil { lockId in StandInLocation.geofenceIds() }
    }

    @Test
    fun arrivingHomeUnlocksTheDoorAndLogsTheAutoUnlock() {
        startWorkManager()
        signIn()
        val frontDoor = LockStandIn("GL05.12345678901", "AA:BB:CC:DD:EE:05", store.issueKeys(lockId, userId))
        StandInRadio.bringInRange(frontDoor)
        enableAutoUnlock()

        // Delivers the geofence entry for the lock's id to the app, as the location service would.
        StandInLocation.enter(app, lockId)

        waitUntil { "autoUnlock" in events(lockId) }
        assertTrue("autoUnlock" in events(lockId))
        assertTrue(!frontDoor.boltLocked)
    }

    @Test
    fun afterARebootTheGeofencesAreRestoredAndEventsInTheGracePeriodAreIgnored() {
        signIn()
        // A lock with no keys is in range; the final check requires that it received nothing.
        StandInRadio.bringInRange(LockStandIn("GL05.12345678901", "AA:BB:CC:DD:EE:05", emptyList()))
        enableAutoUnlock()
        StandInLocation.reboot()

        // Sent as the system does after a restart. The wait and the assertion check that the app
        // registers the home geofence again, and only that one.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        waitUntil { lockId in StandInLocation.geofenceIds() }
        assertEquals(setOf(lockId), StandInLocation.geofenceIds())

        StandInLocation.enter(app, lockId)
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue((StandInRadio.inRange().single() as LockStandIn).received.isEmpty())
    }

    @Test
    fun inTheBackgroundLocationTrackingRestartsAndReportsTheHomeZone() {
        enableAutoUnlock()
        val preferences = koin.get<SharedPreferences>()
        // The flag is written to the app's shared preferences before the launch and the move to
        // the background that read it.
        preferences.edit().putBoolean("AutoUnlockCanRestartTracking", true).apply()
        signIn()
        launchMainActivity()
        // Gives start-up one second of main-looper time to settle.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Each nextStartedService call removes one entry, so this loop empties the queue of
        // services started so far.
        while (shadowOf(app).nextStartedService != null) Unit // only what the move to the background starts counts

        launched.pause().stop() // the user leaves the app (Home)
        solvomex.jobs.await { shadowOf(app).peekNextStartedService() != null } // the process stops 700 ms after its last activity
        val started = shadowOf(app).nextStartedService
        // The first service started after leaving the app must be the restart service.
        assertEquals(LocationTrackingRestartService::class.java.name, started.component!!.className)
        // Builds the restart service from the very intent the app sent and starts it as the system
        // would, with flags 0 and start id 1.
        Robolectric.buildService(LocationTrackingRestartService::class.java, started).create().startCommand(0, 1)
        // This point is about 11 m north and 7 m east of the home geofence's point (0.0001° of
        // latitude is about 11 m; of longitude at 51.5° about 7 m), which isNearHome must then
        // accept.
        StandInLocation.moveTo(app, Location("fused").apply { latitude = 51.5011; longitude = -0.1421 })

        // The tracker stores the fix as strings; the latitude is awaited and the longitude
        // asserted.
        waitUntil { preferences.getString("locationResult_Lat", null) == "51.5011" }
        assertEquals("-0.1421", preferences.getString("locationResult_Lng", null))
        assertTrue(AutoUnlockManager.getInstance().isNearHome(Geofencer.getInstance(), lockId))
        // The analytics event is read from the Mixpanel database queue, where it waits until the
        // client sends it. The lock's id must appear in its JSON.
        waitUntil { "auto_unlock_home_zone" in mixpanelQueue() }
        assertTrue("\"lockId\":\"$lockId\"" in mixpanelQueue())
    }
}
