/*
 * Backs RemoteKeyProvider with SolvomexApi and WorkManager. Keys, command lists and command-list
 * versions are fetched as Singles from the API and mapped to lock model types. Key burning and
 * operation logging are enqueued as background work requests and not awaited.
 */
package solvomex.data.features.locks

import androidx.work.WorkManager
import remote.RemoteKeyProvider
import fennezo.gluetooth.sdk.domain.features.lock.LockOperation
import java.util.Date
import io.reactivex.Completable
import io.reactivex.Single
import lockmodel.Device
import lockmodel.LockCommand
import lockmodel.LockId
import lockmodel.LockKey
import logging.Logger
import app.api.SolvomexApi
import solvomex.data.features.locks.workers.KeyBurnerWorker
import solvomex.data.features.locks.workers.LogLockOperationWorker
import time.TimeFormatter

class RemoteKeyProviderDataSource(
    private val api: SolvomexApi,
    private val timestampProvider: TimeFormatter
) : RemoteKeyProvider {

    /**
     * Returns complete right after enqueueing, so the Completable says nothing about whether the
     * key burn later succeeds.
     */
    override fun burnKey(lockInfo: Device, lockKey: LockKey): Completable {
        val worker = KeyBurnerWorker.buildRequest(lockInfo, lockKey)
        WorkManager.getInstance().enqueue(worker)
        return Completable.complete()
    }

    /**
     * Keys come back sorted by keyIndex, highest first: indices 1, 3, 2 become 3, 2, 1, and an
     * empty response yields an empty list.
     */
    override fun getKeysFor(device: Device): Single<List<LockKey>> {
        return api.getLockAccessKeys(device.id.uuid)
            .map { resultList ->
                resultList.map {
                    LockKey(it.lockId, it.keyIndex, it.offlineKeyInBase64)
                }
            }.map { keyList ->
                keyList.sortedByDescending { it.keyIndex }
            }
    }

    override fun getCommandList(lockInfo: Device): Single<List<LockCommand>> {
        // Wraps the single API response in a one-element list, and a null commandList becomes an
        // empty string.
        return api.getCommandList(lockInfo.id.uuid).map {
            listOf(
                LockCommand(
                    lockId = it.lockId.toString(),
                    version = it.version,
                    commandList = it.commandList ?: ""
                )
            )
        }.doOnSuccess {
            it.forEach { lockResult ->
                Logger.log("Network Getting command list version: ${lockResult.version}")
            }
        }
    }

    override fun getCommandListVersion(device: Device): Single<Int> {
        return api.getCommandListVersion(device.id.uuid).map {
            it.version
        }
    }

    override fun logOperation(
        lockUUID: LockId,
        lockOperation: LockOperation,
        timestamp: Date
    ) {
        // The timestamp is formatted by timestampProvider before queuing, and no result is
        // returned to the caller.
        val worker = LogLockOperationWorker.buildRequest(
            lockUUID.uuid,
            timestampProvider.format(timestamp),
            lockOperation
        )
        WorkManager.getInstance().enqueue(worker)
    }
}
