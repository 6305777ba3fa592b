package fennezo.gluetooth.sdk.v2

import fennezo.gluetooth.sdk.core.extensions.toUnsignedInt as byteToUnsignedInt
import fennezo.gluetooth.sdk.core.extensions.readUInt16BigEndian
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol
import kotlin.math.round
import packet.PacketHeader
import xa.FirmwareVersion

/**
 * Scales by 100, rounds, then scales back, e.g. 3.14159 -> 314.159 -> 314 -> 3.14.
 */
fun roundToTwoDecimals(float: Float): Float = (round(float * 100.0) / 100.0).toFloat()

// reads the first two bytes
fun ByteArray.bytesToInt() = this.sliceArray(0..1).readUInt16BigEndian()

fun BLEProtocol.Packet.firstByteOf() = this.args.first()

fun BLEProtocol.Packet.parseHeader(): PacketHeader {
    // Two args mean [action, category]; any other size reads action from args[0] and sets category
    // to 0.
    return if (this.args.size == 2) {
        PacketHeader(
            category = this.args[1].byteToUnsignedInt(),
            action = this.args[0].byteToUnsignedInt()
        )
    } else {
        PacketHeader(
            category = 0,
            action = this.args[0].byteToUnsignedInt()
        )
    }
}

/**
 * The firmware version from a version reply: the first argument byte is the major number (as the
 * wake-up reads it), the second, when sent, the minor one.
 */
fun BLEProtocol.Packet.toFirmwareVersion() =
    FirmwareVersion(args.first().byteToUnsignedInt(), args.getOrNull(1)?.byteToUnsignedInt() ?: 0)
