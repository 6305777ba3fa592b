package solvomex

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import backend.BackendServer
import backend.BackendStore
import com.squareup.picasso.PicassoProvider
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import solvomex.features.MainActivity
import solvomex.features.auth.AuthRepository
import stubs.ble.StandInRadio

/**
 * Runs the app as Android starts it: Robolectric creates SolvoMexApplication from the manifest
 * (Koin and the rest), the backend replacement answers BACKEND_URL, and [launchMainActivity] starts
 * MainActivity. The job tests extend this and drive the screens a user reaches from there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTestBase {

    companion object {
        const val PHONE = "+447400123456"
        const val PASSWORD = "Secret123!"
    }

    /** The backend replacement's store, seeded with one user who owns a home with a door. */
    lateinit var store: BackendStore

    /** The seeded user's id, home id and the id of the lock on the home's door. */
    lateinit var userId: String
    lateinit var homeId: String
    lateinit var lockId: String

    /**
     * Each test starts the backend replacement and stops it after: Robolectric loads each test
     * class's sandbox anew, so a server kept in one sandbox would hold the port against the next.
     */
    @Before
    fun startBackend() {
        // Animations end at once (a device with animations turned off): Robolectric's clock runs
        // with each frame, so an endless animation would never let the main looper go idle.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
        // As the lock screens' view models do (LockOperatorViewModel): an error no Rx subscriber can
        // take is dropped; otherwise it reaches Mixpanel's uncaught-exception handler, which exits the JVM.
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }
        // An exception left uncaught on a background thread is printed; Mixpanel's handler, which
        // the application installs, would end the whole test JVM (System.exit) with no handler to hand it to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // The device's media player plays the app's sounds (Robolectric's knows no file unless told).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The package manager names the app's process after its package; Robolectric's parser leaves
        // it unnamed, and WorkManager then takes the app for a secondary process and schedules nothing.
        RuntimeEnvironment.getApplication().applicationInfo.apply { processName = packageName }
        // A new app process starts with no Dexter request: Dexter keeps its one request in a static that the shared
        // sandbox keeps across test classes, and a request an earlier test left open (its DexterActivity never
        // starts here) would make Dexter drop every later one (REQUEST_ONGOING), sheets' attach included.
        com.karumi.dexter.Dexter::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The phone's Bluetooth is on, as a lock user's is (home asks to turn it on otherwise, in a dialog over the screen).
        shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        store = BackendServer.start()
        userId = store.addUser("Sam", "Owner", "sam@example.com", PHONE, PASSWORD)
        homeId = store.addProperty(userId, "Maple House", "GB", "SW1A 1AA")
        lockId = store.addLock(homeId, "Front door", "GL05.12345678901", "1.0.0") // a GL05 lock: a serial without a dot names a V0
    }

    /** Signs the seeded user (or another) in through the app's own AuthRepository, as the login screen does. */
    fun signIn(phone: String = PHONE, password: String = PASSWORD) {
        check(runBlocking { GlobalContext.get().get<AuthRepository>().login(phone, password) })
    }

    /** The launched MainActivity's lifecycle, as the system drives it (the user leaving the app, say). */
    lateinit var launched: ActivityController<MainActivity>

    fun launchMainActivity(intent: android.content.Intent? = null): MainActivity {
        // Android starts WorkManager and the manifest's content providers with the app; Robolectric leaves
        // them to the test (WorkManager's instance outlives the test's application, so it is made anew).
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        return Robolectric.buildActivity(MainActivity::class.java, intent).also { launched = it }.setup().get()
    }

    /** WorkManager made anew for this test's application, on a network the host reports as validated (workers wait for one). */
    fun startWorkManager(): WorkManager {
        val app = RuntimeEnvironment.getApplication()
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)
        val validated = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(validated).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
        WorkManager.initialize(app, Configuration.Builder().build())
        return WorkManager.getInstance(app)
    }

    /** Lets the main thread, the display and the app's background work run until [done] holds (10 s at most). */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            solvomex.jobs.drawFrame()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(50)
        }
    }

    /** The texts the user sees: the shown text views of the activity, then of an open dialog. */
    fun visibleTexts(activity: Activity): List<String> {
        val roots = listOfNotNull(activity.window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
        return roots.flatMap { textsOf(it) }
    }

    private fun textsOf(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the activity's window into target/[name].png and returns the file. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @After
    fun stopAppAndBackend() {
        stopKoin()
        // The app's process ends with the test: the process lifecycle (a static that the shared sandbox keeps) starts anew.
        ProcessLifecycleOwner.get().let { owner ->
            mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true, "mRegistry" to LifecycleRegistry(owner))
                .forEach { (name, value) -> ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
        }
        BackendServer.stop()
        StandInRadio.clear() // no lock of this test stays in reach of the next
    }
}
