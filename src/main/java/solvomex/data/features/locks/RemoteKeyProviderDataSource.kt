package solvomex.data.features.locks

import androidx.work.WorkManager
import datasource.RemoteKeyProvider
import fennezo.gluetooth.sdk.domain.features.lock.LockOperation
import java.util.Date
import io.reactivex.Completable
import io.reactivex.Single as w_2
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

    override fun burnKey(lockInfo: Device, lockKey: LockKey): Completable {
        // Completes as soon as the work is enqueued. Any failure while burning happens in the
        // worker and never reaches this Completable.
        val worker = KeyBurnerWorker.buildRequest(lockInfo, lockKey)
        WorkManager.getInstance().enqueue(worker)
        return Completable.complete()
    }

    override fun getKeysFor(device: Device): w_2<List<LockKey>> {
        return api.getKeys(device.id.uuid)
            .w { resultList ->
                resultList.map {
                    LockKey(it.lockId, it.keyIndex, it.offlineKeyInBase64)
                }
            }.w { keyList ->
                keyList.sortedByDescending { it.keyIndex }
            }
    }

    override fun getCommandList(lockInfo: Device): w_2<List<LockCommand>> {
        return api.getCommandList(lockInfo.id.uuid).w {
            // Always a one-element list. A null commandList becomes an empty string.
            listOf(
                LockCommand(
                    lockid = it.lockId.toString(),
                    version = it.version,
                    commandList = it.commandList ?: ""
                )
            )
        }.l {
            // Logs each element of that list as a side effect when the list is emitted.
            it.forEach { lockResult ->
                Logger.log("Network Getting command list version: ${lockResult.version}")
            }
        }
    }

    override fun getCommandListVersion(device: Device): w_2<Int> {
        return api.getCommandListVersion(device.id.uuid).w {
            it.version
        }
    }

    override fun logOperation(
        lockUUID: LockId,
        lockOperation: LockOperation,
        timestamp: Date
    ) {
        // The timestamp is formatted when the work is enqueued. Logging then runs in the
        // background, and nothing reports back to the caller.
        val worker = LogLockOperationWorker.buildRequest(
            lockUUID.uuid,
            timestampProvider.format(timestamp),
            lockOperation
        )
        WorkManager.getInstance().enqueue(worker)
    }
}
