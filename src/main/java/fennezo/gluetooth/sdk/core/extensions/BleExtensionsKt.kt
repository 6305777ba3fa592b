/*
 * Converts BLE scan results from both the platform API and RxAndroidBle into ScannedDeviceWrapper
 * and classifies advertised names into SmartDevice.Type. It also decodes the status byte and
 * four-byte timestamp of connectionless lock and latch reports. The remaining helpers do
 * byte-order reads and writes, unsigned byte conversion, hex formatting and Base64 decoding, and
 * the multi-byte readers expect arrays at least as long as the value they read.
 */
package fennezo.gluetooth.sdk.core.extensions

import android.bluetooth.le.ScanResult
import android.util.Base64
import com.polidea.rxandroidble2.scan.ScanResult as RxBleScanResult
import fennezo.gluetooth.sdk.core.data.model.DeviceType
import fennezo.gluetooth.sdk.domain.features.connectionless.ConnectionlessStatus
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Date
import app.scan.ScannedDeviceWrapper
import app.scan.findServiceData

/**
 * time is seconds since the epoch. Multiplying by a Long widens the product so it can't overflow
 * Int, e.g. 2 gives Date(2000).
 */
internal fun timestampToDate(time: Int): Date{
    val millisInSecond = 1000.toLong()
    return Date(time * millisInSecond)
}

internal fun parseLatch(status: Byte, timestampRawValue: ByteArray): ConnectionlessStatus.Latch{
    val latchStatus = ConnectionlessStatus.Latch.Status(status)
    // The timestamp comes from the first four bytes, least significant first.
    val actionTime = timestampToDate(timestampRawValue.readInt32LittleEndian())

    return ConnectionlessStatus.Latch(status, latchStatus, actionTime)
}

internal fun parseLock(status: Byte, timestampRawValue: ByteArray): ConnectionlessStatus.Lock{
    val lockStatus = ConnectionlessStatus.Lock.Status(status)
    val actionTime = timestampToDate(timestampRawValue.readInt32LittleEndian())

    return ConnectionlessStatus.Lock(status, lockStatus, actionTime)
}

internal fun ScanResult.toScannedDevice(): ScannedDeviceWrapper {
    // Unnamed devices get an empty name, which toDeviceType maps to UNKNOWN, and a null scan
    // record passes null service data on.
    val name: String = device.name ?: ""
    val address: String = device.address
    val serviceData = findServiceData(scanRecord?.serviceData)
    val rssi = rssi

    return ScannedDeviceWrapper(name, address, rssi, serviceData)
}

internal fun RxBleScanResult.toScannedDeviceFromRecord(): ScannedDeviceWrapper {
    val name: String = bleDevice.bluetoothDevice.name ?: ""
    val macAddress: String = bleDevice.macAddress
    val serviceData = findServiceData(scanRecord?.serviceData)
    val rssi = rssi

    return ScannedDeviceWrapper(name, macAddress, rssi, serviceData)
}

/**
 * A name shorter than two characters (as an unnamed device's "") matches no prefix code. The
 * full-string DFU match is tested before the two-character prefix codes.
 */
fun String.toDeviceType() : SmartDevice.Type {
    val deviceCode = this.take(2)
    return when {
        this == DeviceType.DFU_MODE_DEVICE.value -> SmartDevice.Type.LOCK_FW_UPGRADE
        deviceCode == DeviceType.HUB.value -> SmartDevice.Type.HUB
        deviceCode == DeviceType.GLUE_LOCK_V2.value -> SmartDevice.Type.GLUELOCK_V2
        deviceCode == DeviceType.GLUE_LOCK_V3.value -> SmartDevice.Type.GLUELOCK_V3
        deviceCode == DeviceType.GLUE_LOCK_LATCH.value -> SmartDevice.Type.GLUELOCK_LATCH
        else -> SmartDevice.Type.UNKNOWN
    }
}

/**
 * Example: [0x01, 0x02] gives 0x0102 = 258; bytes past index 1 are ignored.
 */
internal fun ByteArray.readUInt16BigEndian(): Int =
        (this[0].toUnsignedInt() shl 8) +
        (this[1].toUnsignedInt())

fun Byte.toUnsignedInt(): Int {
    return this.toInt().toPositiveInt()
}

// Maps a signed byte value into the range 0..255
fun Int.toPositiveInt(): Int {
    // Adding 256 lifts -128..-1 to 128..255 before the modulo, e.g. -1 gives 255 while 5 stays 5.
    return (this + 256) % 256
}

/**
 * Example: [0x01, 0x02] gives 0x0201 = 513.
 */
internal fun ByteArray.readUInt16LittleEndian(): Int =
        (this[0].toUnsignedInt() shl 0) +
        (this[1].toUnsignedInt().shl(8))

/**
 * Reading big-endian then reversing equals a little-endian read of the first four bytes, e.g.
 * [0x01, 0, 0, 0] gives 1. Fewer than four bytes throws BufferUnderflowException.
 */
internal fun ByteArray.readInt32LittleEndian(): Int =
        Integer.reverseBytes(ByteBuffer.wrap(this).order(ByteOrder.BIG_ENDIAN).int)

/**
 * Inverse of readInt32LittleEndian: 1 becomes [0x01, 0, 0, 0].
 */
internal fun Int.toLittleEndianBytes(): ByteArray =
        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(this).array()

/**
 * Base64.decode throws IllegalArgumentException on malformed input.
 */
internal fun String.decodeBase64(): ByteArray {
    return Base64
        .decode(this, Base64.DEFAULT)
}

// Removes the package prefixes and the identity hash suffix from a class's default toString output
fun String.stripStatePrefix(): String {
    // "…LockOperationState$X@1b6d" becomes "X", and text without "@" keeps everything left after
    // the replacements.
    return replace("fennezo.gluetooth.sdk.domain.features.lock.LockOperationState$", "")
        .replace("fennezo.gluetooth.sdk.domain.exceptions.GluetoothException$", "")
        .split("@")[0]
}

/**
 * Negative bytes print as their unsigned value, e.g. -1 gives "0xFF".
 */
fun Byte.formatHexByte() = "0x%02X".format(this)
