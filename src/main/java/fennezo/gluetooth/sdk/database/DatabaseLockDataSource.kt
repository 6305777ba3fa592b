package fennezo.gluetooth.sdk.database

import app.dates.Clock
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import java.util.UUID
import io.reactivex.Single as w_2

class DatabaseLockDataSource(
    private val databaseProvider: GluetoothDatabaseProvider
) {
    /**
     * The database is created on first access, not when this source is constructed.
     */
    private val database by lazy { databaseProvider.createDatabase() }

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

    fun getSmartDevice(serialNumber: String): w_2<SmartDevice> {
        return database.lockInfoDao()
            .getSmartLock(serialNumber)
            .w {
                it.toSmartDevice()
            }
            .D(SmartDevice.EMPTY)
    }

    fun saveLockInfo(smartDevice: SmartDevice): kb.a_2 {
        return kb.a_2
            .i {
                bh.a_2.a("DatabaseLockInfoDataSource: saveLockInfo: ${smartDevice.macAddress}")
                database.lockInfoDao().insertSmartLock(
                    SmartLockDeviceEntity(
                        id = smartDevice.id.toString(),
                        serialNumber = smartDevice.serialNumber,
                        deviceName = smartDevice.deviceName,
                        macAddress = smartDevice.macAddress,
                        lockType = smartDevice.toEntityType(),
                        updatedAt = Clock.now()
                    )
                )
                kb.a_2.f()
            }
            .m { bh.a_2.a("saveLockInfo: ${smartDevice.deviceName}") }
    }

    fun updateLockInfo(smartDevice: SmartDevice): kb.a_2 {
        return kb.a_2.i {
            bh.a_2.a("DatabaseLockInfoDataSource: updateLockInfo: $smartDevice")
            // id is the table's primary key, so smartDevice.id must match the stored row's id.
            database.lockInfoDao().updateSmartLock(
                SmartLockDeviceEntity(
                    id = smartDevice.id.toString(),
                    serialNumber = smartDevice.serialNumber,
                    deviceName = smartDevice.deviceName,
                    macAddress = smartDevice.macAddress,
                    updatedAt=Clock.now(),
                    lockType = smartDevice.toEntityType()
                )
            )
            kb.a_2.f()
        }
            .m { bh.a_2.a("updatedLockInfo: ${smartDevice.serialNumber}") }
    }
}
