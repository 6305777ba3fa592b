/*
 * Looks up a device record by serial number in the local database and returns it when it exists
 * and is newer than the cutoff from Duration.of(1).ago(). Otherwise it builds a fresh SmartDevice,
 * typed by its serial number's prefix, writes it back and returns it. A stale row is updated and a
 * missing one inserted. getLockInfo turns any failure on this path into SmartDevice.empty, while
 * observeLockInfo only reads and saveMacAddress only inserts.
 */
package fennezo.gluetooth.sdk

import logging.Logger
import app.dates.DateWindow as Duration
import fennezo.gluetooth.sdk.database.DatabaseLockDataSource
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import io.reactivex.Single
import repository.LockInfoSource

class LockInfoRepository(private val databaseDataSource: DatabaseLockDataSource) : LockInfoSource {

    // Updates the stored record when it is stale, otherwise inserts a new one
    private fun persistLockInfo(device: SmartDevice, isUpdate: Boolean): Single<SmartDevice> {
        return if (isUpdate) {
            Logger.debug("LockInfoRepository: ${device.serialNumber}: updated lock info in DB")
            databaseDataSource.updateLockInfo(device).toSingle {
                device
            }
        } else {
            Logger.debug("LockInfoRepository: ${device.serialNumber}: save lock info to DB")
            databaseDataSource.saveLockInfo(device).toSingle {
                device
            }
        }
    }

    private fun resolveLockInfo(serialNumber: String, macAddress: String, dbSmartLockDevice: SmartDevice): Single<SmartDevice>{
        // Compares epoch milliseconds, so a record stamped before the cutoff is stale. This flag
        // also picks update over insert, so a missing record (SmartDevice.empty) whose timestamp
        // is not before the cutoff gets inserted.
        val lockInfoTooOld = dbSmartLockDevice.infoUpdatedAt.time < Duration.of(1).ago().time

        return if (dbSmartLockDevice == SmartDevice.empty || lockInfoTooOld) {
            Logger.debug("LockInfoRepository: $serialNumber: it's not on the database yet")
            // Only serialNumber is passed here, so the name handed to createSmartDevice is
            // SmartDevice's default deviceName. If building the device throws, onErrorReturnItem
            // substitutes one named by the serial number.
            Single.just(SmartDevice(serialNumber = serialNumber))
                .map { device ->
                    createSmartDevice(
                        device.deviceName,
                        macAddress,
                        serialNumber
                    )
                }
                .onErrorReturnItem(createSmartDevice(serialNumber, macAddress, serialNumber))
                .flatMap { device ->
                    persistLockInfo(device, lockInfoTooOld)
                }
        } else {
            // A present, fresh record is returned untouched, with no database write.
            Single.just(dbSmartLockDevice)
        }
    }

    /**
     * Called for any error in getLockInfo's chain, including database failures.
     */
    private fun logNetworkError(serialNumber: String, e: Throwable) {
        Logger.debug("LockInfoRepository: $serialNumber: error trying to get it from the network: ${e.localizedMessage}")
    }


    // The device type is derived from the serial number prefix
    private fun createSmartDevice(name: String, macAddress: String, serialNumber: String): SmartDevice {
        return SmartDevice(
            deviceName = name,
            macAddress = macAddress,
            serialNumber = serialNumber,
            lockType = when {
                // Prefixes are checked in order, so "GL0042" gives GLUELOCK_V2 and any other
                // prefix gives UNKNOWN. No branch yields GLUELOCK_LATCH, GLUELOCK_SWITCH or
                // LOCK_FW_UPGRADE.
                serialNumber.startsWith("GS") -> SmartDevice.Type.GLUELOCK_V3
                serialNumber.startsWith("GL") -> SmartDevice.Type.GLUELOCK_V2
                serialNumber.startsWith("GH") -> SmartDevice.Type.HUB
                else -> SmartDevice.Type.UNKNOWN
            }
        )
    }

    /**
     * The returned Single never signals an error: failures are logged and replaced by
     * SmartDevice.empty, which callers must check for.
     */
    override fun getLockInfo(serialNumber: String, macAddress: String): Single<SmartDevice> {
        return databaseDataSource.getSmartDevice(serialNumber)
            .flatMap { dbSmartLockDevice ->
                resolveLockInfo(serialNumber, macAddress, dbSmartLockDevice)
            }
            .doOnError { e ->
                logNetworkError(serialNumber, e)
            }
            .onErrorReturnItem(SmartDevice.empty)
    }

    /**
     * Reads the stored record as it is, with no staleness check and no write.
     */
    override fun observeLockInfo(serialNumber: String): Single<SmartDevice> {
        return databaseDataSource.getSmartDevice(serialNumber)
    }

    /**
     * Stores the address a scan found for the serial number, so later cached lookups can use it.
     */
    override fun saveMacAddress(serialNumber: String, macAddress: String): Single<SmartDevice> =
        persistLockInfo(createSmartDevice(serialNumber, macAddress, serialNumber), false)
}
