/*
 * Reads and writes SmartDevice records through the knownLockDao of a database created on first
 * use. Rows are converted to and from SmartLockDeviceEntity, and the two type enums map one to one
 * except that HUB pairs with HUB_V2. Reads turn any failure into SmartDevice.empty. Writes are
 * deferred Completables that run the DAO call at subscription and stamp updatedAt with
 * Clock.now().
 */
package fennezo.gluetooth.sdk.database

import app.dates.Clock
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import java.util.UUID
import io.reactivex.Completable
import io.reactivex.Single
import logging.Logger

class DatabaseLockDataSource(
    private val databaseProvider: GluetoothDatabaseFactory
) {
    /**
     * lazy delays createDatabase until the first DAO call and reuses the result afterwards.
     */
    private val database by lazy { databaseProvider.createDatabase() }

    /**
     * UUID.fromString throws on a malformed stored id, and inside map getSmartDevice turns that
     * error into SmartDevice.empty.
     */
    private fun SmartLockDeviceEntity.toSmartDevice(): SmartDevice =
        SmartDevice(
            id = UUID.fromString(id),
            deviceName = deviceName,
            macAddress = macAddress,
            serialNumber = serialNumber,
            infoUpdatedAt = updatedAt,
            lockType = when (lockType) {
                SmartLockDeviceEntity.Type.UNKNOWN ->
                    SmartDevice.Type.UNKNOWN
                SmartLockDeviceEntity.Type.GLUELOCK_V2 ->
                    SmartDevice.Type.GLUELOCK_V2
                SmartLockDeviceEntity.Type.GLUELOCK_SWITCH ->
                    SmartDevice.Type.GLUELOCK_SWITCH
                SmartLockDeviceEntity.Type.GLUELOCK_V3 ->
                    SmartDevice.Type.GLUELOCK_V3
                SmartLockDeviceEntity.Type.GLUELOCK_LATCH ->
                    SmartDevice.Type.GLUELOCK_LATCH
                SmartLockDeviceEntity.Type.HUB_V2 ->
                    SmartDevice.Type.HUB
                SmartLockDeviceEntity.Type.LOCK_FW_UPGRADE ->
                    SmartDevice.Type.LOCK_FW_UPGRADE
            }
        )

    /**
     * Both type mappings are exhaustive when expressions, so a value added to either enum won't
     * compile until the matching mapping gets a branch.
     */
    private fun SmartDevice.toEntityType(): SmartLockDeviceEntity.Type =
        when (lockType) {
            SmartDevice.Type.UNKNOWN ->
                SmartLockDeviceEntity.Type.UNKNOWN
            SmartDevice.Type.GLUELOCK_V2 ->
                SmartLockDeviceEntity.Type.GLUELOCK_V2
            SmartDevice.Type.GLUELOCK_SWITCH ->
                SmartLockDeviceEntity.Type.GLUELOCK_SWITCH
            SmartDevice.Type.GLUELOCK_V3 ->
                SmartLockDeviceEntity.Type.GLUELOCK_V3
            SmartDevice.Type.GLUELOCK_LATCH ->
                SmartLockDeviceEntity.Type.GLUELOCK_LATCH
            SmartDevice.Type.HUB ->
                SmartLockDeviceEntity.Type.HUB_V2
            SmartDevice.Type.LOCK_FW_UPGRADE ->
                SmartLockDeviceEntity.Type.LOCK_FW_UPGRADE
        }

    /**
     * Any error, from the DAO or the id conversion, becomes SmartDevice.empty, so callers detect a
     * miss by equality with empty rather than onError.
     */
    fun getSmartDevice(serialNumber: String): Single<SmartDevice> {
        return database.knownLockDao()
            .getSmartLock(serialNumber)
            .map {
                it.toSmartDevice()
            }
            .onErrorReturnItem(SmartDevice.empty)
    }

    fun saveLockInfo(smartDevice: SmartDevice): Completable {
        // defer runs the insert, and reads Clock.now(), on each subscription rather than when
        // saveLockInfo is called. A DAO exception becomes the Completable's error and skips the
        // completion log.
        return Completable
            .defer {
                Logger.debug("DatabaseLockInfoDataSource: saveLockInfo: ${smartDevice.macAddress}")
                database.knownLockDao().insertSmartLock(
                    SmartLockDeviceEntity(
                        id = smartDevice.id.toString(),
                        serialNumber = smartDevice.serialNumber,
                        deviceName = smartDevice.deviceName,
                        macAddress = smartDevice.macAddress,
                        lockType = smartDevice.toEntityType(),
                        updatedAt = Clock.now()
                    )
                )
                // Completes only after the synchronous DAO call has returned.
                Completable.complete()
            }
            .doOnComplete { Logger.debug("saveLockInfo: ${smartDevice.deviceName}") }
    }

    fun updateLockInfo(smartDevice: SmartDevice): Completable {
        // Same shape as saveLockInfo but calls updateSmartLock, with the entity carrying the
        // device's id and a fresh updatedAt.
        return Completable.defer {
            Logger.debug("DatabaseLockInfoDataSource: updateLockInfo: $smartDevice")
            database.knownLockDao().updateSmartLock(
                SmartLockDeviceEntity(
                    id = smartDevice.id.toString(),
                    serialNumber = smartDevice.serialNumber,
                    deviceName = smartDevice.deviceName,
                    macAddress = smartDevice.macAddress,
                    updatedAt=Clock.now(),
                    lockType = smartDevice.toEntityType()
                )
            )
            Completable.complete()
        }
            .doOnComplete { Logger.debug("updatedLockInfo: ${smartDevice.serialNumber}") }
    }
}
