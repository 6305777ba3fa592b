/*
 * Declares the app's Koin singletons: Bluetooth and GPS state monitors, remote logging, analytics,
 * Firebase Remote Config, feature gating, timing settings and assorted providers. Each single is
 * built lazily the first time something resolves it, and then that one instance is reused. The
 * get() calls inside a definition pull in other singletons. For example, the logger builder needs
 * the Logsene client, the device id provider and the extra-info map. Context, Application and
 * SharedPreferences are resolved here but not declared in this module, so the Koin setup must
 * supply them.
 */
package solvomex.core.di

import analytics.Analytics
import analytics.LoggingAnalytics
import analytics.MixpanelAnalytics
import android.content.Context
import android.content.SharedPreferences
import app.bluetooth.BluetoothEnabledProvider
import app.bluetooth.EnabledProvider
import com.fennezo.common.data.log.LoggerExtraInfo
import com.fennezo.common.data.log.LoggerImpl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.sematext.logseneandroid.Logsene
import dispatchers.CoroutineDispatcherProvider
import app.dates.CurrentDateProviderImpl
import app.device.DeviceIdProvider
import fennezo.solvomex.R
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import logging.Logger
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import app.password.PasswordValidator
import app.password.StrengthEvaluator
import solvomex.core.framework.currentdateprovider.CurrentDateProvider
import solvomex.core.framework.extensions.getIntegerResource
import solvomex.core.framework.statemachines.HubInstallationStateMachineFactory
import solvomex.core.framework.statemachines.HubInstallationStateMachineFactoryImpl
import solvomex.core.framework.statemachines.PinPadInHomeInstructionsStateMachineFactory
import solvomex.core.framework.statemachines.PinPadInHomeInstructionsStateMachineFactoryImpl
import solvomex.core.framework.wifitracker.WifiInfoProvider
import solvomex.core.framework.wifitracker.WifiInfoProviderImpl
import solvomex.core.notifications.TimedPushEvent
import solvomex.data.features.installation.ValidationsRepository
import solvomex.features.remoteconfig.BackendEnvironment
import solvomex.features.settings.feedback.DefaultFeedbackUrlBuilder
import solvomex.features.settings.feedback.FeedbackUrlFactory
import app.bluetooth.AdapterStateProvider
import threading.DefaultRxThreads
import app.bluetooth.LocationEnabledChecker
import threading.RxThreads
import app.resources2.ContextResourceProvider
import app.resources2.ResourceProvider
import app.rollout.FeatureGate
import app.rollout.RemoteConfigValues
import app.state.BluetoothStateMonitor
import app.state.GpsStateMonitor
import system.DeviceInfo
import clock.Clock as TimeSource
import timing.TimingConfig

val applicationModule = module {
    single<EnabledProvider> { BluetoothEnabledProvider() }

    single<BluetoothStateMonitor> {
        BluetoothStateMonitor(context = get())
    }

    single<GpsStateMonitor> {
        GpsStateMonitor(context = get())
    }

    single { Logsene(get()) }

    single<LoggerExtraInfo> { LoggerExtraInfo.getInstance() }

    // The tags are written into the same LoggerExtraInfo instance Koin hands out. They are set
    // only when Logger.Builder is first resolved, and any other code holding that instance sees
    // them too.
    single<Logger.Builder> {
        val logsene = get<Logsene>()
        val deviceIdProvider = get<DeviceIdProvider>()
        val extraInfo = get<LoggerExtraInfo>()
        val env = if ("prod" == "staging") "test" else "prod"
        extraInfo.put("app", "lock-android")
        extraInfo.put("env", env)
        // Resolving DeviceIdProvider here creates it on first use, if it was not created already.
        extraInfo.put("device_id", deviceIdProvider.getDeviceId())
        extraInfo.put("device_name", DeviceInfo.getDeviceName())
        extraInfo.put("android_version_number", DeviceInfo.getAndroidVersion())
        LoggerImpl(logsene, extraInfo, true)
    }

    single { DeviceIdProvider(context = get()) }

    single { FirebaseCrashlytics.getInstance() }

    single { PasswordValidator() }

    single { StrengthEvaluator() }

    // A single subject is shared, so publishers and subscribers of timed push events must resolve
    // this same instance. A PublishSubject delivers only to current subscribers, so events sent
    // before a subscription are not replayed to it.
    single { PublishSubject.create<TimedPushEvent>() }

    single<RxThreads> { DefaultRxThreads() }

    single<AdapterStateProvider> { LocationEnabledChecker(get()) }

    single<CurrentDateProvider> { CurrentDateProviderImpl() }

    single<FeedbackUrlFactory> { DefaultFeedbackUrlBuilder() }

    single<MixpanelAPI> {
        // The first get() supplies the Context, and the project token comes from a string
        // resource.
        MixpanelAPI.getInstance(get(), get<Context>().getString(R.string.MIXPANEL_TOKEN))
    }

    single<Analytics> {
        when {
            "prod" == "prod" ||
            "prod" == "staging" -> MixpanelAnalytics(get())
            else -> LoggingAnalytics()
        }
    }

    single<HubInstallationStateMachineFactory> { HubInstallationStateMachineFactoryImpl() }

    single<PinPadInHomeInstructionsStateMachineFactory>{ PinPadInHomeInstructionsStateMachineFactoryImpl() }

    // The dev mode flag is read once, when Remote Config is first resolved. Changing the
    // preference later has no effect on this instance until the process restarts.
    single {

        // Check if the dev mode has been enabled
        val devModeEnabled = get<SharedPreferences>()
            .getBoolean("dev_mode_enabled", false)
        val context = androidContext().applicationContext
        val fetchInterval = context.getIntegerResource(resId = R.integer.glue_remote_config_minimum_fetch_interval_minutes)
        val remoteConfig = Firebase.remoteConfig

        remoteConfig.setConfigSettingsAsync(
            remoteConfigSettings {
                // Dev mode uses the configured interval, otherwise one hour
                setMinimumFetchIntervalInSeconds(if (devModeEnabled) TimeUnit.MINUTES.toSeconds(fetchInterval) else 3600L)
            }
        )
        // The settings task is not awaited, so the instance is returned while the settings may
        // still be applying.
        remoteConfig
    }

    single { BackendEnvironment.fromFlavour("prod") }

    single { FeatureGate("3.13.0-1331-8ebceb64", get(), false, get()) }

    single { RemoteConfigValues(get()) }

    single<ResourceProvider> { ContextResourceProvider(context = get()) }

    single<TimingConfig> {
        // The trailing unnamed argument compiles only because every named argument before it is in
        // its declared position. Reordering those named arguments breaks the call.
        TimingConfig(
            unlockSymbolTimeoutMs = 17L,
            useReactiveConnect = true,
            screenEventHandlingTimeoutMs = 17L,
            eventsDrawerVisibilityTime = 12L,
            useUserWakeUp = false,
            useQuickUnlock = false,
            useQuickEventLoop = true,
            useNativeLockModeOnStartup = false,
            useQuickAutolock = true,
            2
        )
    }

    single { ValidationsRepository() }

    single<WifiInfoProvider> { WifiInfoProviderImpl(application = get()) }

    single { CoroutineDispatcherProvider() }

    // This is bound under clock.Clock, imported as TimeSource, so consumers must request that type
    // to get this provider.
    single<TimeSource>  { fennezo.gluetooth.sdk.TimeProvider() }
}
