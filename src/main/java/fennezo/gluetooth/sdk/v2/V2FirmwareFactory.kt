/*
 * Builds hubs and locks that share the base factory's device locator, and removes a lock's locally
 * cached data. Each lock gets a key repository combining one shared, lazily created local key
 * store with the caller's remote key provider and a new network-connectivity checker. Each hub
 * gets its own new packet factory.
 */
package fennezo.gluetooth.sdk.v2

import android.content.Context
import fennezo.gluetooth.sdk.BaseGlueFactory
import fennezo.gluetooth.sdk.domain.CacheSize
import fennezo.gluetooth.sdk.network.NetworkConnectivity
import fennezo.gluetooth.sdk.v2.hub.Hub
import fennezo.gluetooth.sdk.v2.hub.HubPacketFactory
import fennezo.gluetooth.sdk.v2.hub.RemoteOperationsRepository
import hubdata.HubDataSource
import app.keys.DefaultKeyRepository
import lockstore.LocalKeyDataSource
import logging.Logger
import lockmodel.LockConfig as Config
import lockmodel.Device
import lockmodel.LockId
import io.reactivex.Completable
import remote.RemoteKeyProvider
import remote.RemoteOperations

class V2FirmwareFactory(context: Context) : BaseGlueFactory(context) {

    /**
     * Created on first use and then reused by every lock this factory builds and by
     * wipeSensitiveLockData, so all of them share one small-cache local store over the base
     * factory's database.
     */
    private val localKeyProvider by lazy {
        LocalKeyDataSource(
            database = database,
            cacheSize = CacheSize.SMALL
        )
    }

    fun createHub(
        device: Device,
        hubDataSource: HubDataSource,
        config: Config
    ): Hub {
        return Hub(
            device = device,
            deviceLocator = deviceLocator,
            frameFactory = HubPacketFactory(),
            hubDataSource = hubDataSource,
            config = config
        )
    }

    fun createLock(
        context: Context,
        device: Device,
        remoteKeyProvider: RemoteKeyProvider,
        remoteOperations: RemoteOperations,
        config: Config
    ) : GlueLock {
        // A new connectivity checker is made for each lock, from the context passed to this method
        // rather than the one given to the factory.
        val connectivity = NetworkConnectivity(context = context)

        val keyRepository = DefaultKeyRepository(
            localKeyProvider = localKeyProvider, // caching lock keys
            remoteKeyProvider = remoteKeyProvider,
            networkConnectivity = connectivity, // device network connectivity
        )
        return GlueLock.create(
            context = context,
            lockInfo = device,
            deviceLocator = deviceLocator,
            keyRepository = keyRepository,
            remoteOperations = RemoteOperationsRepository(
                remoteOperations = remoteOperations
            ),
            config = config
        )
    }

    /**
     * Logs, then returns the deletion of this lock id from the shared local key store.
     */
    fun wipeSensitiveLockData(lockId: LockId): Completable {
        Logger.debug("wipeSensitiveSmartLockData")
        return localKeyProvider.deleteLock(lockId)
    }
}
