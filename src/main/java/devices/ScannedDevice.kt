package devices

import fennezo.gluetooth.sdk.domain.GlueHardware
import fennezo.gluetooth.sdk.domain.features.connectionless.ConnectionlessStatus
import java.util.Date

/** One advertisement of a device: who, when, how strong, and the status it broadcast. */
data class ScannedDevice(
    val macAddress: String,
    val serialNumber: String,
    val seenAt: Date,
    val rssi: Int,
    val hardwareType: GlueHardware.Type,
    val status: ConnectionlessStatus?,
)
