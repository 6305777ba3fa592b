package devices

import lockmodel.LockId
import lockmodel.SerialNumber
import java.util.UUID

/** The server id of a device, for building a [lockmodel.Device]. */
fun deviceUuidOf(uuid: UUID): LockId = LockId(uuid)

/** The serial number of a device, for building a [lockmodel.Device]. */
fun serialNumberOf(serialNumber: String): SerialNumber = SerialNumber(serialNumber)

/** Ids of devices the app only knows by one of their names. */
object DeviceFactory {
    fun fromUuid(uuid: UUID): LockId = LockId(uuid)
}
