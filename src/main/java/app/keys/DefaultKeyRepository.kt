/*
 * Implements KeyRepository by putting a local cache of lock keys and command lists in front of a
 * remote provider. It falls back to the network when the cache is empty and, for command lists,
 * also when the remote version calls for an update. Network results are saved locally before one
 * entry is handed back, so callers only receive data that has already been stored. Keys are sorted
 * by descending keyIndex, so the last one is the next to use. Force-update flags clear local data
 * first, and andThen makes that deletion finish before the read.
 */
package app.keys

import fennezo.gluetooth.sdk.domain.exceptions.GluetoothException
import fennezo.gluetooth.sdk.domain.features.lock.KeyRepository
import fennezo.gluetooth.sdk.domain.features.lock.LockOperation
import fennezo.gluetooth.sdk.network.NetworkConnectivity
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import lockstore.LocalKeyDataSource
import logging.Logger
import lockmodel.Device
import lockmodel.LockCommand
import lockmodel.LockId
import lockmodel.LockKey
import remote.RemoteKeyProvider
import java.util.Date

class DefaultKeyRepository(
    private val localKeyProvider: LocalKeyDataSource,
    private val remoteKeyProvider: RemoteKeyProvider,
    private val networkConnectivity: NetworkConnectivity
) : KeyRepository {

    /*
     * Main methods for fetching data from local datasource and from network datasource
     */
    private fun fetchCommandListFromNetwork(lockInfo: Device): Single<LockCommand> {
        return remoteKeyProvider.getCommandList(lockInfo)
            .flatMap { newCommandList: List<LockCommand> ->
                storeNetworkCommandList(lockInfo, newCommandList)
            }
    }

    private fun storeNetworkCommandList(
        lockInfo: Device,
        newCommandList: List<LockCommand>
    ): Single<LockCommand> {
        // toSingle runs only after saveCommandList completes, so the returned command is already
        // persisted; it is the last element of the fetched list.
        return localKeyProvider.saveCommandList(lockInfo.serialNumber.value, newCommandList)
            .toSingle { getLockCommandOrThrow(newCommandList) }
    }

    private fun commandListCacheOrNetwork(lockInfo: Device): Single<LockCommand> =
        localKeyProvider.getCommandList(lockInfo)
            .flatMap { localCommandList: List<LockCommand> ->
                if (localCommandList.isEmpty()) {
                    Logger.log(
                        String.format(
                            "commandListCacheOrNetwork: Getting fresh CommandList from network for %s",
                            lockInfo.serialNumber.value
                        )
                    )

                    // Trying to get fresh `commandList` from network
                    fetchCommandListFromNetwork(lockInfo)
                } else {
                    // We will be using cached `commandList` while checking the network for update
                    Logger.log("commandListCacheOrNetwork: Using CommandList from cache")
                    // Connectivity is read when the cached list is emitted, not when the Single is
                    // built.
                    val hasInternet = networkConnectivity.isConnected()
                    if (hasInternet) {
                        Logger.log("commandListCacheOrNetwork: There's internet")
                        // doOnSuccess fills this before map runs, and both map and the log lines
                        // read it.
                        var remoteVersion: Int = -1
                        val offlineCommandList = localCommandList.first()
                        // Update when the remote version is newer or reports 0: with cached
                        // version 3, a remote 4 or 0 refetches and a remote 3 keeps the cache; a
                        // failed version request errors the whole Single.
                        remoteKeyProvider.getCommandListVersion(lockInfo)
                            .doOnSuccess { remoteVersion = it }
                            .map { remoteKeyVersion: Int ->
                                // Checking whether locally cached `commandList` needs update
                                remoteVersion > offlineCommandList.version || remoteVersion == 0
                            }
                            .flatMap { shouldUpdate: Boolean ->
                                // If yes - fetching fresh `commandList` from network
                                if (shouldUpdate) {
                                    Logger.log(
                                        "commandListCacheOrNetwork: should update because offlineVersion=${offlineCommandList.version} and remoteVersion=$remoteVersion, " +
                                                "for ${lockInfo.serialNumber.value}"
                                    )

                                    return@flatMap fetchCommandListFromNetwork(lockInfo)
                                } else {
                                    // Otherwise - return cached value
                                    Logger.log(
                                        "commandListCacheOrNetwork: no need to update because version is the same ($remoteVersion), " +
                                                "for ${lockInfo.serialNumber.value}"
                                    )
                                    return@flatMap Single.just(offlineCommandList)
                                }
                            }
                    } else {
                        // If no internet - just return cached value
                        Single.just(localCommandList.first())
                    }
                }
            }

    private fun getAccessKeys(
        lockInfo: Device,
        shouldEagerlyDownloadKeys: Boolean
    ): Single<LockKey> =
        localKeyProvider.getKeysFor(lockInfo).flatMap { localKeyList ->
            val nextKeyResult = if (localKeyList.isEmpty()) {
                // Empty cache: download, store, and emit the key with the lowest keyIndex.
                fetchKeysFromNetwork(lockInfo)
            } else {
                // The first key returned by the local source is used without a network call.
                Single.just(localKeyList.first())
            }
            // An empty cache is filled above; a cached key is used at once while the cache is
            // topped up in the background.
            if (shouldEagerlyDownloadKeys && localKeyList.isNotEmpty()) {
                // This runs as an independent subscription on the io scheduler and its Disposable
                // is dropped, so the caller cannot cancel it and its errors only reach the log.
                fetchKeysFromNetwork(lockInfo).subscribeOn(Schedulers.io())
                    .subscribe({}, { Logger.error(it, "getAccessKeys: eager key download failed") })
            }
            nextKeyResult
        }

    private fun fetchKeysFromNetwork(lockInfo: Device): Single<LockKey> =
        Flowable.defer { keyIndexRange() }
            .flatMapSingle { _: Int ->
                remoteKeyProvider.getKeysFor(lockInfo)
            }
            .flatMapIterable { accessKeys: List<LockKey> -> accessKeys }
            .toList()
            .map { accessKeys: List<LockKey> -> sortedKeys(accessKeys) }
            .flatMap { fetchedKeys: List<LockKey> ->
                storeKeysAndGetNext(lockInfo, fetchedKeys)
            }

    private fun storeKeysAndGetNext(
        lockInfo: Device,
        fetchedKeys: List<LockKey>
    ): Single<LockKey> {
        // Keys are saved first, then the supplier picks the last sorted key: keyIndexes 5, 2, 9
        // are stored as 9, 5, 2 and 2 is returned.
        return localKeyProvider.saveKeys(lockInfo.serialNumber.value, fetchedKeys)
            .toSingle { lastKeyOrThrow(fetchedKeys) }
    }

    /*
     * Storage disk and repository commands
     */
    override fun availableKeysCount(serialNumber: String): Single<Int> =
        localKeyProvider.countKeys(serialNumber)

    override fun availableKeysCountLive(serialNumber: String): Flowable<Int> =
        localKeyProvider.observeKeyCount(serialNumber)

    /**
     * Deletion is delegated entirely to the local source; no remote call is made.
     */
    override fun clearState(lockId: LockId): Completable =
        localKeyProvider.deleteLock(lockId)

    override fun consumeKey(lockInfo: Device, lockKey: LockKey): Completable {
        // The remote burnKey starts only after the local consume completes; if the remote call
        // fails, the key stays consumed locally.
        return localKeyProvider.consumeKey(
            lockInfo,
            lockKey
        )
            .andThen(remoteKeyProvider.burnKey(lockInfo, lockKey))
    }

    /**
     * Uses the same download path as a cache miss but discards the chosen key; an empty download
     * still errors.
     */
    override fun eagerlyDownloadAndStoreKeys(device: Device): Completable =
        fetchKeysFromNetwork(device).ignoreElement()

    override fun getLockCommandList(
        device: Device,
        shouldForceUpdate: Boolean
    ): Single<LockCommand> {
        val refreshCache = if (shouldForceUpdate) {
            localKeyProvider.deleteLockAccesses(device.id.uuid.toString())
        } else {
            Completable.complete()
        }
        // andThen holds off commandListCacheOrNetwork until the deletion completes, so the read
        // sees the cleared state.
        return refreshCache.andThen(commandListCacheOrNetwork(device))
    }

    override fun getNextAccessKey(
        lockInfo: Device,
        shouldForceUpdate: Boolean,
        shouldEagerlyDownloadKeys: Boolean
    ): Single<LockKey> {
        // Means we need to rewrite cached keys
        val refreshCache = if (shouldForceUpdate) {
            localKeyProvider.deleteKeys(lockInfo)
        } else {
            Completable.complete()
        }
        // Local keys are deleted before getAccessKeys reads the cache.
        return refreshCache.andThen(getAccessKeys(lockInfo, shouldEagerlyDownloadKeys))
    }

    override fun sendLockEvent(lockUUID: LockId, lockOperation: LockOperation, timestamp: Date) {
        remoteKeyProvider.logOperation(lockUUID, lockOperation, timestamp)
    }

    /*
     * Local utils
     */
    private fun keyIndexRange() =
        Flowable.range(0, localKeyProvider.getCacheSize().size)

    private fun lastKeyOrThrow(accessKeys: List<LockKey>): LockKey {
        if (accessKeys.isEmpty()) {
            // This is thrown inside the toSingle supplier, so it reaches subscribers as onError.
            throw GluetoothException.RanOutOfKeysException(Throwable("ran out of keys"))
        }

        return accessKeys[accessKeys.size - 1]
    }

    // Sorts keys in descending order, so the last element is the next key to use
    private fun sortedKeys(accessKeys: List<LockKey>): List<LockKey> {
        // The arguments are swapped to sort in descending order: keyIndexes 3, 7, 1 become 7, 3,
        // 1.
        return accessKeys.sortedWith { f_lock, s_lock -> compareValues(s_lock.keyIndex, f_lock.keyIndex) }
    }

    private fun getLockCommandOrThrow(c_lockEntries: List<LockCommand>): LockCommand {
        // Takes the last element of the fetched list.
        return c_lockEntries[c_lockEntries.size - 1]
    }
}
