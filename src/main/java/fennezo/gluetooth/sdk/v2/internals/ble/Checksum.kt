package fennezo.gluetooth.sdk.v2.internals.ble

/**
 * CRC-16/CCITT-FALSE (polynomial 0x1021, start 0xFFFF) over the frame bytes; "123456789" gives
 * 0x29B1.
 */
fun ByteArray.calculateChecksum(): Int {
    var crc = 0xFFFF
    for (byte in this) {
        crc = crc xor ((byte.toInt() and 0xFF) shl 8)
        repeat(8) {
            crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1
        }
        crc = crc and 0xFFFF
    }
    return crc
}
