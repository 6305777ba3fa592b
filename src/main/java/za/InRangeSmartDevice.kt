package za

import java.util.Date

/** A device the live scanner has seen; entries not seen for a while are dropped. */
data class InRangeSmartDevice(
    val serialNumber: String = "",
    val macAddress: String = "",
    val rssi: Int? = null,
    var lastSeen: Date? = null,
)
