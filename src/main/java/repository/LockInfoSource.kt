package repository

import fennezo.gluetooth.sdk.domain.models.SmartDevice
import io.reactivex.Single

/** What the phone knows of a device by its serial number: name, type and Bluetooth address. */
interface LockInfoSource {
    fun getLockInfo(serialNumber: String, macAddress: String = ""): Single<SmartDevice>

    fun observeLockInfo(serialNumber: String): Single<SmartDevice>

    fun saveMacAddress(serialNumber: String, macAddress: String): Single<SmartDevice>
}
