package solvomex.core.di

import android.content.Context
import app.api.SolvomexApi
import config.HubConfig
import app.dates.DateWindow as Duration
import datasource.HubDataSource
import fennezo.gluetooth.sdk.GluetoothScanner
import fennezo.gluetooth.sdk.v2.V2FirmwareFactory
import hub.setup.HubRepository
import locks.LockRepository
import locks.LockScannerRepository
import org.koin.dsl.module
import solvomex.data.features.hubs.GlueHubRepositoryImpl
import solvomex.data.features.hubs.NetworkHubDataSource
import solvomex.data.features.locks.GlueLockRepositoryImpl
import solvomex.data.features.locks.GlueLockScannerRepositoryImpl
import solvomex.data.features.locks.RemoteKeyProviderDataSource
import solvomex.data.features.locks.RemoteOperationsImpl
import remote.RemoteKeyProvider
import remote.RemoteOperations
import retrofit2.Retrofit
import time.TimeFormatter

/**
 * Koin builds definitions lazily on first get, so declaration order doesn't matter and
 * HubDataSource may follow HubRepository.
 */
val lockModule =
    module {
        // Built once per container, and resolving it throws unless some loaded module provides a
        // Retrofit.
        single<SolvomexApi> { get<Retrofit>().create(SolvomexApi::class.java) }
        single<GluetoothScanner> {
            GluetoothScanner(
                context = get(),
                delayPeriod = 500L,
                delayInSeconds = Duration.of(5),
                retriesOnFailure = 2,
            )
        }
        single<V2FirmwareFactory> { V2FirmwareFactory(context = get()) }
        // Each injection gets a new repository, but its firmware factory, key provider and remote
        // operations are still the shared singletons.
        factory<LockRepository> {
            GlueLockRepositoryImpl(
                context = get<Context>(),
                firmwareFactory = get<V2FirmwareFactory>(),
                remoteKeyProvider = get<RemoteKeyProvider>(),
                remoteOperations = get<RemoteOperations>(),
            )
        }
        factory<LockScannerRepository> { GlueLockScannerRepositoryImpl(gluetoothScanner = get()) }
        factory<HubRepository> {
            GlueHubRepositoryImpl(
                firmwareFactory = get(),
                hubDataSource = get(),
                hubConfig =
                    get<HubConfig>(),
            )
        }
        single<HubDataSource> { NetworkHubDataSource(solvomexApi = get()) }
        single<TimeFormatter> { TimeFormatter() }
        // Both remote sources share the one SolvomexApi and TimeFormatter instance.
        single<RemoteKeyProvider> {
            RemoteKeyProviderDataSource(
                solvomexApi = get<SolvomexApi>(),
                timeFormatter = get<TimeFormatter>(),
            )
        }
        single<RemoteOperations> {
            RemoteOperationsImpl(
                solvomexApi = get<SolvomexApi>(),
                timeFormatter = get<TimeFormatter>(),
            )
        }
    }
