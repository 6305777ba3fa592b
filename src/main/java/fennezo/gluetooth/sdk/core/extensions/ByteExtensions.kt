package fennezo.gluetooth.sdk.core.extensions

import java.util.Date

/** "0a1B" gives [0x0A, 0x1B]; the string must have an even length. */
fun String.hexToByteArray(): ByteArray =
    ByteArray(length / 2) { substring(it * 2, it * 2 + 2).toInt(16).toByte() }

/** The first two bytes as an unsigned little-endian number. */
fun ByteArray.toInt(): Int = readUInt16LittleEndian()

/** The first four bytes as seconds since the Unix epoch, little-endian. */
fun ByteArray.toTimestamp(): Long = readInt32LittleEndian().toLong()

/** Seconds since the Unix epoch as a Date. */
fun Long.toDate(): Date = Date(this * 1000L)
