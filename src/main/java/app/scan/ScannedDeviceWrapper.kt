/*
 * Holds one raw scan result. Equality, hashing and toString are written by hand because the
 * generated ones would treat the ByteArray by reference rather than by contents.
 */
package app.scan

data class ScannedDeviceWrapper(
    val serialNumber: String = "",
    val macAddress: String = "",
    val rssi: Int = -1,
    val serviceData: ByteArray? = null,
    val shouldPrintLog: Boolean = false,
) {

    // rssi is deliberately left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScannedDeviceWrapper

        if (serialNumber != other.serialNumber) return false
        if (macAddress != other.macAddress) return false
        // Two null arrays count as equal, exactly one null as unequal, otherwise byte contents
        // decide.
        if (serviceData != null) {
            if (other.serviceData == null) return false
            if (!serviceData.contentEquals(other.serviceData)) return false
        } else if (other.serviceData != null) return false
        return shouldPrintLog == other.shouldPrintLog
    }

    override fun hashCode(): Int {
        var result = serialNumber.hashCode()
        result = 31 * result + macAddress.hashCode()
        // contentHashCode matches contentEquals above, so equal wrappers hash alike; a null array
        // adds 0.
        result = 31 * result + (serviceData?.contentHashCode() ?: 0)
        result = 31 * result + shouldPrintLog.hashCode()
        return result
    }

    /**
     * Shows the array's bytes instead of its identity, or null when absent.
     */
    override fun toString(): String =
        "ScannedDeviceWrapper(serialNumber='$serialNumber', macAddress='$macAddress', rssi=$rssi, " +
            "serviceData=${serviceData?.contentToString()}, shouldPrintLog=$shouldPrintLog)"
}
