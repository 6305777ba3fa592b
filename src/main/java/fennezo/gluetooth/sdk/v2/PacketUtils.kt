package fennezo.gluetooth.sdk.v2

import fennezo.gluetooth.sdk.core.extensions.byteToUnsignedInt
import fennezo.gluetooth.sdk.core.extensions.readUInt16BigEndian
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol
import mathutil.round
import packet.PacketHeader

/**
 * Scales by 100, rounds, then scales back, e.g. 3.14159 -> 314.159 -> 314 -> 3.14.
 */
fun roundToTwoDecimals(float: Float): Float = (round(float * 100.0) / 100.0).toFloat()

// reads the first two bytes
fun ByteArray.bytesToInt() = readUInt16BigEndian(this.sliceArray(0..1))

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
