/*
 * Declares the Koin module that wires the data layer: each repository, cache, secure store,
 * downloader and platform helper is registered as a lazily created singleton, so every consumer
 * asking for the same type shares one instance. Constructor arguments come from get(), which Koin
 * resolves by each parameter's declared type. Most implementations are cast to their interface, so
 * the binding exists only under that interface. Context and the Cognito property values must
 * already be supplied to the container, or resolution fails when the first dependent is requested.
 */
package solvomex.core.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.cache.CacheEraser
import app.cache.PaperCache
import checksum.ChecksumValidatorImpl
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration
import app.delivery.DeliveryRepository
import door.results.DoorRepository
import events.EventsRepository
import app.hub.failures.HubRepository
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import locks.LockDetailsRepository
import notifications.DeliveryNotificationRepository
import org.koin.dsl.module
import app.phone.PhoneNumberValidator
import solvomex.core.framework.geofencer.GeofenceRepositoryImpl
import solvomex.core.framework.geofencer.GeofenceStore
import solvomex.data.core.framework.filemanager.FileManager
import solvomex.data.core.framework.filemanager.LockFirmwareUpgradeFileManagerImpl
import solvomex.data.core.framework.filemanager.checksum.ChecksumValidator
import solvomex.data.features.auth.AuthRepositoryImpl
import solvomex.data.features.auth.Cognito
import solvomex.data.features.auth.SecureUserDetails
import solvomex.data.features.auth.UserRepositoryImpl
import solvomex.data.features.deliveries.DeliveryRepositoryImpl
import solvomex.data.features.doors.DoorRepositoryImpl
import solvomex.data.features.downloader.Downloader
import solvomex.data.features.downloader.DownloaderImpl
import solvomex.data.features.events.EventsRepositoryImpl
import solvomex.data.features.notifications.DeliveryNotificationRepositoryImpl
import solvomex.data.features.phonenumbers.PhoneNumberRepositoryImpl
import solvomex.data.features.privacypolicy.PrivacyPolicyRepositoryImpl
import solvomex.data.features.profile.ProfileRepositoryImpl
import solvomex.data.features.properties.PropertiesRepositoryImpl
import solvomex.data.features.registration.RegistrationRepositoryImpl
import solvomex.data.features.settings.manage.hubs.HubRepositoryImpl
import solvomex.data.features.settings.manage.locks.LockDetailsRepositoryImpl
import solvomex.data.features.settings.marketing.MarketingPreferencesRepositoryImpl
import solvomex.data.features.subscriptions.SubscriptionRepositoryImpl
import solvomex.features.auth.AuthRepository
import solvomex.features.auth.UserRepository
import autounlock.AutoUnlockManager
import solvomex.features.properties.PropertyRepository
import solvomex.features.registration.RegistrationRepository
import solvomex.features.settings.marketing.MarketingPreferencesRepository
import solvomex.features.subscriptions.SubscriptionRepository
import app.privacy.PrivacyPolicyRepository
import app.userprofile.ProfileRepository
import securestore.SecureStore

val dataModule = module {
    // Lives in the same container as the repositories below, so any of their get() calls needing
    // this type receive this one instance.
    single { SecureUserDetails(get()) }
    // Context is resolved from the container rather than passed in, so this module depends on the
    // app having registered its Context with Koin.
    single { PhoneNumberUtil.createInstance(get<Context>()) }
    // The six get() calls are matched by parameter type, not by position; two parameters of the
    // same type would receive the same singleton.
    single { AuthRepositoryImpl(get(), get(), get(), get(), get(), get()) as AuthRepository }
    single { DeliveryRepositoryImpl(get(), get()) as DeliveryRepository }
    single { MarketingPreferencesRepositoryImpl(get(), get()) as MarketingPreferencesRepository }
    single { HubRepositoryImpl(get(), get()) as HubRepository }
    single { LockDetailsRepositoryImpl(get(), get(), get()) as LockDetailsRepository }

    single { DoorRepositoryImpl(get(), get()) as DoorRepository }
    single { ProfileRepositoryImpl(get(), get()) as ProfileRepository }
    single { UserRepositoryImpl(get()) as UserRepository }
    single { DeliveryNotificationRepositoryImpl(get()) as DeliveryNotificationRepository }
    single { RegistrationRepositoryImpl(get()) as RegistrationRepository }
    single { PhoneNumberRepositoryImpl(get()) as PhoneNumberValidator }
    single { EventsRepositoryImpl(get(), get()) as EventsRepository }
    single { PropertiesRepositoryImpl(get(), get()) as PropertyRepository }
    single { PrivacyPolicyRepositoryImpl(get()) as PrivacyPolicyRepository }
    single { SubscriptionRepositoryImpl(get(), get()) as SubscriptionRepository }
    single { DownloaderImpl(get(), get()) as Downloader }
    // Firmware files are kept under the app's private internal files directory. The path is read
    // once, when this singleton is first created.
    single { LockFirmwareUpgradeFileManagerImpl((get() as Context).filesDir.absolutePath) as FileManager }
    single { ChecksumValidatorImpl() as ChecksumValidator }

    // No-argument singletons; every injection site shares the same instance and any state it
    // holds.
    single { AutoUnlockManager() }
    single { solvomex.features.autounlock.AutoUnlockResourceProvider() }

    // Any get() in this module that asks for SharedPreferences receives this default-preferences
    // instance.
    single { PreferenceManager.getDefaultSharedPreferences(get()) as SharedPreferences }
    // Built once on first use; its storage is backed by the Context from the container.
    single {
        SecureStore.Builder()
            .withOption(false)
            .withOptions(false, true)
            .withKey("SECURE_STORE_KEY_PLACEHOLDER")
            .withStorage(SecureStore.Storage.ContextStorage(get()))
            .build()
    }
    // The three values are read from Koin properties when Cognito is first resolved. They must be
    // loaded into the container before any dependent, such as the auth repository, is created.
    single<Cognito> {
        Cognito(
            appContext = get(),
            poolID = getProperty("COGNITO_POOL_ID"),
            clientID = getProperty("COGNITO_CLIENT_ID"),
            clientSecret = getProperty("COGNITO_CLIENT_SECRET")
        )
    }
    single<PaperCache> { PaperCache(context = get()) }
    single<CacheEraser> { CacheEraser(store = get(), prefs = get()) }

    // One Fetch instance runs every download, with at most three transfers at a time.
    single<Fetch> {
        Fetch.Impl.getInstance(
            FetchConfiguration.Builder(get())
                .setDownloadConcurrentLimit(3)
                .build()
        )
    }

    // Exposed only as GeofenceStore; asking for GeofenceRepositoryImpl directly would not resolve.
    single {
        GeofenceRepositoryImpl(
            context = get(),
            remoteConfigManager = get(),
            preferences = get()) as GeofenceStore
    }
}
