package remote

import fennezo.gluetooth.sdk.domain.features.lock.LockOperation
import io.reactivex.Completable
import io.reactivex.Single
import lockmodel.Device
import lockmodel.LockCommand
import lockmodel.LockId
import lockmodel.LockKey
import java.util.Date

/** The server side of a lock's keys: fresh keys and command lists, burnt keys and operation logs. */
interface RemoteKeyProvider {
    fun burnKey(lockInfo: Device, lockKey: LockKey): Completable

    fun getKeysFor(device: Device): Single<List<LockKey>>

    fun getCommandList(lockInfo: Device): Single<List<LockCommand>>

    fun getCommandListVersion(device: Device): Single<Int>

    fun logOperation(lockUUID: LockId, lockOperation: LockOperation, timestamp: Date)
}
