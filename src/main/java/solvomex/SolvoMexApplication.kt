/*
 * Boots the process by starting Koin with its modules, context and properties, then setting up
 * logging, cache, remote config, the BLE client and the geofencer. Each of these setup steps
 * resolves its dependencies with inject(), so Koin has to start before them. The class also
 * watches the process lifecycle and sends a location tracking restart broadcast on going to
 * background if a stored flag allows it.
 */
package solvomex

import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.cache.CacheEraser
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import fennezo.solvomex.R
import timber.log.Timber
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.logger.AndroidLogger
import org.koin.core.context.startKoin
import solvomex.core.di.applicationModule
import solvomex.core.di.dataModule
import solvomex.core.di.lockModule
import solvomex.core.di.networkModule
import solvomex.core.di.viewModelModule
import solvomex.core.framework.geofencer.GeofenceStore
import solvomex.core.framework.geofencer.Geofencer
import solvomex.core.framework.locationtracker.LocationTrackingRestartReceiver

class SolvoMexApplication : Application(), LifecycleObserver {
    companion object {
        /**
         * Set in initBleClient during onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var rxBleClient: RxBleClient
            private set

        /**
         * Both flags compare fixed literals, so isProd is always true and isSandbox always false.
         */
        val isProd
            get() = "release" == "release" && "prod" == "prod"
        val isSandbox
            get() = "release" == "release" && "prod" == "sandbox"
    }

    override fun onCreate() {
        super.onCreate()
        // Makes the ON_START and ON_STOP handlers below fire for the whole process.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        startKoin {
            logger(AndroidLogger(org.koin.core.logger.Level.ERROR))
            modules(modules)
            androidContext(this@SolvoMexApplication)
            // Copies each properties entry into Koin so definitions can read it by key.
            properties.forEach { (key, value) -> koin.setProperty(key, value) }
        }

        // Loggers come first so later steps, including the remote config callback, have a Timber
        // tree.
        initializeLoggers()
        initializeCache()
        initRemoteConfig()
        initBleClient()
        initAutoUnlock()
    }

    private fun initBleClient() {
        rxBleClient = RxBleClient.create(this)
        RxBleClient.updateLogOptions(LogOptions.Builder().setLogLevel(4).setMacAddressLogSetting(2).setUuidsLogSetting(2).setShouldLogAttributeValues(true).build())
    }

    private fun initAutoUnlock() {
        // The lazy delegate resolves the GeofenceStore from Koin only when it is read on the next
        // line.
        val geofencer: GeofenceStore by inject()
        with(Geofencer) { getInstance().setRepository(geofencer) }
    }

    private fun initRemoteConfig() {
        val firebaseRemoteConfig: FirebaseRemoteConfig by inject()
        // Runs asynchronously, so onCreate does not wait, and the listener only logs success or
        // failure.
        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.i("Config params updated: ${task.getResult()}")
                } else {
                    Timber.i("Fetch failed")
                }
            }
    }

    private val modules
        get() = listOf(
            applicationModule,
            lockModule,
            dataModule,
            networkModule,
            viewModelModule
        )

    /**
     * CACHE_SIZE works out to 10 * 1024 * 1024 = 10,485,760, and NETWORK_TIMEOUT is the Long 15.
     */
    private val properties
        get() = mapOf(
            "BACKEND_URL" to applicationContext.getString(R.string.BACKEND_URL),
            "APP_VERSION" to "3.13.0-1331-8ebceb64",
            "APP_FLAVOR" to "prod",
            "IS_DEBUG" to false,
            "COGNITO_POOL_ID" to applicationContext.getString(R.string.COGNITO_POOL_ID),
            "COGNITO_CLIENT_ID" to applicationContext.getString(R.string.COGNITO_CLIENT_ID),
            "COGNITO_CLIENT_SECRET" to applicationContext.getString(R.string.COGNITO_CLIENT_SECRET),
            "APP_NAME" to "Doorly",
            "NETWORK_TIMEOUT" to 15L,
            "CACHE_SIZE" to 10L * 1024L * 1024L //10MB
        )

    private fun initializeCache() {
        val cache: CacheEraser by inject()
        // CacheEraser decides from this fixed number whether to clear, and it is checked on every
        // process start.
        cache.clearIfOutdated(3014331L)
    }

    private fun initializeLoggers() {
        val tree: logging.Logger.Builder by inject()
        // Timber.plant takes a tree, so the injected object becomes a global log sink.
        Timber.plant(tree)
    }

    /**
     * lifecycle method that catches when the application goes to background
     * restarts location tracking if needed
     * see also [solvomex.core.framework.locationtracker.LocationTrackingRestartReceiver]
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        Timber.i("AppController: Background")
        restartLocationTrackingRestartService()
    }

    private fun restartLocationTrackingRestartService() {
        val autoUnlockPreferences: SharedPreferences by inject()

        // A missing key counts as false, so nothing is sent until the flag is stored as true.
        if (autoUnlockPreferences.getBoolean("AutoUnlockCanRestartTracking", false)) {
            val restartIntent = Intent().apply {
                action = "restartservice"
                // setClass makes the intent explicit, so only the named receiver in this app gets
                // it.
                setClass(this@SolvoMexApplication, LocationTrackingRestartReceiver::class.java)
            }

            sendBroadcast(restartIntent)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // Only logs, with no state change on returning to foreground.
        Timber.i("AppController: Foreground")
    }
}
