package solvomex.data.features.doors

import android.app.Application
import androidx.preference.PreferenceManager
import app.api.SolvomexApi
import app.cache.PaperCache
import app.device.DeviceIdProvider
import backend.BackendServer
import backend.BackendStore
import door.results.DoorRepository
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
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Retrofit
import securestore.SecureStore
import solvomex.core.di.networkModule
import solvomex.data.features.auth.AuthRepositoryImpl
import solvomex.data.features.auth.Cognito
import solvomex.data.features.auth.SecureUserDetails
import solvomex.data.features.auth.UserRepositoryImpl
import solvomex.features.auth.AuthRepository
import solvomex.features.auth.UserRepository
import solvomex.models.Access

/**
 * The door and user repositories against the backend replacement, signed in through the Cognito
 * stand-in, with the network module as the app loads it. The repositories and what they take are
 * declared as dataModule and lockModule declare them (those modules do not compile yet).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DoorRepositoryBackendTest {
    private lateinit var store: BackendStore
    private lateinit var doorId: String

    private val dataDefinitions = module {
        single<SolvomexApi> { get<Retrofit>().create(SolvomexApi::class.java) }
        single { SecureUserDetails(get()) }
        single {
            SecureStore.Builder().withOption(false).withOptions(false, true).withKey("SECURE_STORE_KEY_PLACEHOLDER")
                .withStorage(SecureStore.Storage.ContextStorage(get())).build()
        }
        single {
            Cognito(
                appContext = get(),
                poolID = getProperty("COGNITO_POOL_ID"),
                clientID = getProperty("COGNITO_CLIENT_ID"),
                clientSecret = getProperty("COGNITO_CLIENT_SECRET")
            )
        }
        single { PreferenceManager.getDefaultSharedPreferences(get()) }
        single { DeviceIdProvider(context = get()) }
        single { PaperCache(context = get()) }
        single { AuthRepositoryImpl(get(), get(), get(), get(), get(), get()) as AuthRepository }
        single { DoorRepositoryImpl(get(), get()) as DoorRepository }
        single { UserRepositoryImpl(get()) as UserRepository }
    }

    @Before
    fun startBackendAndApp() {
        store = BackendServer.start()
        val owner = store.addUser("Olivia", "Owner", "olivia@example.com", "+447700900001", "Secret123!")
        val propertyId = store.addProperty(owner, "Home", "GB", "SW1A 1AA")
        doorId = store.doorOfLock(store.addLock(propertyId, "Front door", "GL0512345678901", "1.0.0"))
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
            koin.setProperty("NETWORK_TIMEOUT", 15L)
            koin.setProperty("CACHE_SIZE", 10L * 1024L * 1024L)
            modules(networkModule, dataDefinitions)
        }
        assertTrue(runBlocking { get<AuthRepository>(AuthRepository::class.java).login("+447700900001", "Secret123!") })
    }

    @After
    fun stop() {
        stopKoin()
        BackendServer.stop()
    }

    @Test
    fun aKeyholderInvitedToADoorIsStoredAndReadBack() = runBlocking {
        val doors = get<DoorRepository>(DoorRepository::class.java)
        val start = Date(1_767_000_000_000L)
        val end = Date(1_767_086_400_500L)

        doors.inviteNewUserToDoor(doorId, Access.Role.GUEST, "gina@example.com", null, "Gina May Guest", start, end)

        val stored = store.doorJson(doorId).getAsJsonArray("invites").single().asJsonObject
        assertEquals("Gina May Guest", stored.get("name").asString)
        assertEquals(Access.Role.GUEST.id, stored.get("roleId").asString)

        val door = doors.getDoorById(doorId)!!
        val invite = door.pendingInvites.single()
        assertEquals("Gina" to "May Guest", invite.recipient?.firstName to invite.recipient?.lastName)
        assertEquals("gina@example.com", invite.recipient?.email)
        assertEquals(Access.Role.GUEST, invite.role)
        assertEquals(start to end, invite.startTime to invite.endTime)

        val owner = door.users.single()
        assertEquals("Olivia", owner.firstName)
        assertEquals(Access.Role.OWNER, owner.accessByLock.values.single().role)
    }

    @Test
    fun aMissingDoorFailsWithTheBackendsNotFound() = runBlocking<Unit> {
        try {
            get<DoorRepository>(DoorRepository::class.java).getDoorById("no-such-door")
            fail("a missing door should fail")
        } catch (notFound: HttpException) {
            assertEquals(404, notFound.code())
        }
        val users = get<UserRepository>(UserRepository::class.java)
        assertFalse(users.isUserRegistered("+447700900999"))
        assertTrue(users.isUserRegistered("olivia@example.com"))
    }
}
