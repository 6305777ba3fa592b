/*
 * Checks the rules behind the manage screens through real view models, with Koin wiring the app's
 * modules against a backend started for each test. seedAndStart puts an owner, a key manager and a
 * guest on one door, together with its lock and a hub, then starts Koin; stop shuts down Koin and
 * then the server. Each test signs in through AuthRepository, builds view models from repositories
 * resolved from Koin, and reads their LiveData through await, which pumps the main looper until a
 * value arrives.
 */
package solvomex.features.settings.manage

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import app.cache.PaperCache
import backend.BackendServer
import backend.BackendStore
import door.results.UpdateDoorNotificationSettingsFailure
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import solvomex.core.di.applicationModule
import solvomex.core.di.dataModule
import solvomex.core.di.lockModule
import solvomex.core.di.networkModule
import solvomex.features.auth.AuthRepository
import solvomex.features.settings.manage.base.CanUserResetHubViewModel
import solvomex.features.settings.manage.base.CanUserResetHubViewModel.ResetPermission
import solvomex.features.settings.manage.base.LockUiModel
import solvomex.features.settings.manage.base.LockUserActionsViewModel
import solvomex.features.settings.notifications.ManageNotificationsViewModel
import solvomex.features.settings.notifications.ManageNotificationsViewModel.NotificationUpdateState
import solvomex.features.settings.notifications.NotificationPreferenceUiModel
import solvomex.models.Access

/**
 * The rules the manage screens rest on, through their view models and the app's repositories
 * against the backend replacement: what each role on a door may do with its lock and hub, and
 * what a failed settings update hands back to the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageRulesTest {
    /**
     * These are set in seedAndStart before each test; the manager and guest ids stay local because
     * later steps find those users by phone.
     */
    private lateinit var store: BackendStore
    private lateinit var lockId: String
    private lateinit var doorId: String
    private lateinit var hubId: String
    private lateinit var ownerId: String

    @Before
    fun seedAndStart() {
        store = BackendServer.start()
        ownerId = store.addUser("Olivia", "Owner", "olivia@example.com", "+447700900001", PASSWORD)
        val managerId = store.addUser("Kim", "Manager", "kim@example.com", "+447700900002", PASSWORD)
        val guestId = store.addUser("Gina", "Guest", "gina@example.com", "+447700900003", PASSWORD)
        lockId = store.addLock(store.addProperty(ownerId, "Home", "GB", "SW1A 1AA"), "Front door", "GL0512345678901", "1.0.0")
        doorId = store.doorOfLock(lockId)
        store.grantAccess(doorId, managerId, Access.Role.KEY_MANAGER.id, null, null)
        // The guest's access starts now and ends a day later, so it is in force while the test
        // runs; the key manager gets no time bounds.
        store.grantAccess(doorId, guestId, Access.Role.GUEST.id, Instant.now(), Instant.now().plus(1, ChronoUnit.DAYS))
        hubId = store.addHub(ownerId, "HB0512345678901", "active", "1.0.0", lockId)
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            properties(mapOf("BACKEND_URL" to "http://localhost:8089/", "COGNITO_POOL_ID" to "pool",
                "COGNITO_CLIENT_ID" to "client", "COGNITO_CLIENT_SECRET" to "secret"))
            // Both extra properties are set before modules(...) is called, so they are already in
            // place when the modules are loaded.
            koin.setProperty("NETWORK_TIMEOUT", 15L)
            // 10 × 1024 × 1024 gives 10,485,760 bytes.
            koin.setProperty("CACHE_SIZE", 10L * 1024L * 1024L)
            modules(applicationModule, networkModule, lockModule, dataModule)
        }
    }

    @After
    fun stop() {
        // Koin is stopped after every test, because startKoin throws if Koin is already running
        // when the next test's seedAndStart calls it.
        stopKoin()
        BackendServer.stop()
    }

    private fun signIn(phone: String) {
        // The role loop signs in a different user on each pass, and the cache is cleared before
        // every login so nothing it held for the previous user remains.
        get<PaperCache>(PaperCache::class.java).clearAll()
        // login suspends, so runBlocking waits for it; a false result fails the test here.
        assertTrue(runBlocking { get<AuthRepository>(AuthRepository::class.java).login(phone, PASSWORD) })
    }

    /**
     * This polls every 10 ms for up to 10 s, idling the main looper each time, and returns the
     * first non-null value. A LiveData that already holds a value returns at once, and a timeout
     * ends in the !! throwing.
     */
    private fun <T> await(live: LiveData<T>): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (live.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return live.value!!
    }

    @Test
    fun renamingDeletingAndResettingTheHubFollowTheRoleOnTheDoor() {
        val expected = listOf(
            // phone, may rename, may delete (else only leave), may reset the door's hub
            Triple("+447700900001", true to true, ResetPermission.Allowed),
            Triple("+447700900002", true to false, ResetPermission.Allowed),
            Triple("+447700900003", false to false, ResetPermission.Denied),
        )
        // New view models are built for each user, so no state carries over between rows, and the
        // phone number serves as the assertion message to name the failing row.
        for ((phone, renameDelete, reset) in expected) {
            signIn(phone)
            val actions = LockUserActionsViewModel(get(app.userprofile.ProfileRepository::class.java), get(door.results.DoorRepository::class.java))
            actions.loadLockUserActions(lockId)
            val granted = await(actions.actionsLiveData)
            assertEquals(phone, renameDelete, granted.canEditName to granted.canDelete)

            val resetRights = CanUserResetHubViewModel(get(app.userprofile.ProfileRepository::class.java), get(door.results.DoorRepository::class.java))
            // The same owner id and lock are passed for every row, so the signed-in user is the
            // only input that changes the result.
            resetRights.canUserResetHub(ownerId, listOf(LockUiModel(id = lockId)))
            assertEquals(phone, reset, await(resetRights.resetState))
        }
    }

    @Test
    fun aFailedNotificationUpdateHandsBackTheRequestedValueAndItsFailure() {
        signIn("+447700900001")
        val notifications = ManageNotificationsViewModel(get(solvomex.features.properties.PropertyRepository::class.java),
            get(door.results.DoorRepository::class.java), get(app.userprofile.ProfileRepository::class.java))

        // A door id that does not exist makes the update fail.
        notifications.updateNotification("no-such-door", enabled = false)

        // The failure state carries back the door id and the requested value, false, rather than
        // the stored value.
        assertEquals(NotificationUpdateState.Failure(NotificationPreferenceUiModel("no-such-door", false)),
            await(notifications.notificationUpdateState))
        assertTrue(await(notifications.failure) is UpdateDoorNotificationSettingsFailure)
    }

    private companion object {
        /**
         * One password is shared by all three seeded users, and signIn uses it for every login.
         */
        const val PASSWORD = "Secret123!"
    }
}
