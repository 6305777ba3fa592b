/*
 * Declares asynchronous key storage for locks: get the next access key or a command list, consume
 * a key, download and store keys, count keys once or as a stream, send lock events and clear a
 * lock's state.
 */
package fennezo.gluetooth.sdk.domain.features.lock

import lockmodel.Device
import lockmodel.LockCommand
import lockmodel.LockId
import lockmodel.LockKey
import io.reactivex.Single as AsyncResult
import io.reactivex.Completable as AsyncAction
import io.reactivex.Flowable
import java.util.Date

interface KeyRepository {

    fun getNextAccessKey(
        device: Device,
        removeRCAccessKey: Boolean = false,
        keyIteration: Boolean,
    ): AsyncResult<LockKey>

    fun consumeKey(device: Device, lockKey: LockKey): AsyncAction

    fun eagerlyDownloadAndStoreKeys(device: Device): AsyncAction

    fun availableKeysCount(serialNumber: String): AsyncResult<Int>

    fun availableKeysCountLive(serialNumber: String): Flowable<Int>

    /**
     * Unlike the other members it returns no Single or Completable, so callers get no completion
     * or error signal from it.
     */
    fun sendLockEvent(lockId: LockId, operation: LockOperation, timestamp: Date)

    fun getLockCommandList(
        device: Device,
        removeRCAccessKey: Boolean = false,
    ): AsyncResult<LockCommand>

    fun clearState(lockId: LockId): AsyncAction
}
