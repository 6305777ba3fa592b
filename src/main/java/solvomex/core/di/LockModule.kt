/*
 * Registers the lock and hub dependency graph with Koin. A Retrofit-built SolvomexApi feeds the
 * network hub data source and both remote sources, and those remote sources feed the lock
 * repository. Singletons hold the API, scanner, firmware factory, data sources and formatter, so
 * every consumer shares one instance of each. Configs and repositories are factories, rebuilt on
 * each injection. Retrofit and Context are not defined here and must be resolvable in the Koin
 * graph when these definitions are first used.
 */
package solvomex.core.di

import android.content.Context
import app.api.SolvomexApi
import lockmodel.GlueLockConfig
import lockmodel.HubConfig
import app.dates.DateWindow as Duration
import hubdata.HubDataSource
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

val lockModule =
    module {
        // Built once from the injected Retrofit, so its client settings come from wherever
        // Retrofit is defined.
        single<SolvomexApi> { get<Retrofit>().create(SolvomexApi::class.java) }
        // Single, so every GlueLockScannerRepositoryImpl created by the factory below receives
        // this same scanner instance.
        single<GluetoothScanner> {
            GluetoothScanner(
                context = get(),
                scanTimeInterval = 500L,
                removeAfter = Duration.of(5),
                scanMode = 2,
            )
        }
        single<V2FirmwareFactory> { V2FirmwareFactory(context = get()) }
        factory { GlueLockConfig() }
        factory { HubConfig() }
        // A new repository is built per injection, but its firmware factory and remote sources are
        // the shared singletons.
        factory<LockRepository> {
            GlueLockRepositoryImpl(
                context = get<Context>(),
                lockV2 = get<V2FirmwareFactory>(),
                dataSource = get<RemoteKeyProvider>(),
                remoteOperations = get<RemoteOperations>(),
            )
        }
        factory<LockScannerRepository> { GlueLockScannerRepositoryImpl(scanner = get()) }
        factory<HubRepository> {
            // lockV2 resolves to the singleton V2FirmwareFactory, and the glueLockConfig argument
            // receives a fresh HubConfig from the factory above.
            GlueHubRepositoryImpl(
                lockV2 = get(),
                hubDataSource = get(),
                glueLockConfig =
                    get<HubConfig>(),
            )
        }
        // Declared after the HubRepository that uses it, which works because Koin looks
        // definitions up only when get() runs.
        single<HubDataSource> { NetworkHubDataSource(mobileApi = get()) }
        single<TimeFormatter> { TimeFormatter() }
        // Both remote sources share the one SolvomexApi and TimeFormatter instance.
        single<RemoteKeyProvider> {
            RemoteKeyProviderDataSource(
                api = get<SolvomexApi>(),
                timestampProvider = get<TimeFormatter>(),
            )
        }
        single<RemoteOperations> {
            RemoteOperationsImpl(
                api = get<SolvomexApi>(),
                timestampProvider = get<TimeFormatter>(),
            )
        }
    }
