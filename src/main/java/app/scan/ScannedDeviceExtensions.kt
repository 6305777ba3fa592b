/*
 * Converts a scan wrapper into the SDK SmartDevice or the app ScannedDevice, both stamped with
 * Clock.now() and both given a status decoded from the service data. The hardware type comes from
 * the serial number, and only LOCK_V3 and LATCH devices get a parsed status; other types get null.
 * toSmartDevice can also log the status flags when the wrapper asks for it.
 */
package app.scan

import android.os.ParcelUuid

import app.dates.Clock

import logging.Logger

import fennezo.gluetooth.sdk.core.extensions.parseLatch
import fennezo.gluetooth.sdk.core.extensions.parseLock
import fennezo.gluetooth.sdk.core.extensions.toDeviceType
import fennezo.gluetooth.sdk.domain.GlueHardware
import fennezo.gluetooth.sdk.domain.features.connectionless.ConnectionlessStatus
import fennezo.gluetooth.sdk.domain.models.SmartDevice

import utils.isNull

import devices.ScannedDevice

fun ScannedDeviceWrapper.toSmartDevice(): SmartDevice {
    val status = parseStatus()
    val smartDevice = SmartDevice(
        macAddress = macAddress,
        serialNumber = serialNumber,
        infoUpdatedAt = Clock.now(),
        lockType = serialNumber.toDeviceType(),
        rssi = rssi,
        event = status
    )
    if (shouldPrintLog && !status.isNull()) {
        // Prints the raw status as binary and decimal; for example, a raw value of 5 logs "FLAGS:
        // 101 | int:5".
        Logger.log("FLAGS: ${Integer.toBinaryString(status!!.rawValue.toInt())} | int:${status.rawValue.toInt()} |-> $smartDevice")
    }
    return smartDevice
}

fun findServiceData(serviceData: Map<ParcelUuid, ByteArray>?): ByteArray? {
    // Takes the value under the first key in the map's iteration order; null or empty maps give
    // null.
    return if (!serviceData.isNullOrEmpty()) serviceData[serviceData.keys.first()] else null
}

fun ScannedDeviceWrapper.toScannedDevice(): ScannedDevice {
    return ScannedDevice(
        macAddress,
        serialNumber,
        Clock.now(),
        rssi,
        getHardwareType(),
        parseStatus()
    )
}

fun ScannedDeviceWrapper.parseStatus(): ConnectionlessStatus? {
    val serviceData = serviceData
    if (serviceData == null) { return null }
    var status : ConnectionlessStatus? = null
    val type = getHardwareType()
    // Only a payload of exactly six bytes is decoded; any other length, longer ones included,
    // leaves the status null, and byte 0 is never read.
    if (serviceData.size == 6) {
        // byte 1 is handed to the parser together with the payload in bytes 2 to 5
        val availableInformation =
            serviceData.copyOfRange(2, serviceData.size)
        val advertisement = serviceData[1]
        status = when (type) {
            GlueHardware.Type.LOCK_V3 -> parseLock(advertisement, availableInformation)
            GlueHardware.Type.LATCH -> parseLatch(advertisement, availableInformation)
            else -> null
        }
    }
    return status
}

/**
 * Builds a new GlueHardware from the serial number on every call, so toScannedDevice parses it
 * twice.
 */
fun ScannedDeviceWrapper.getHardwareType() = fennezo.gluetooth.sdk.domain.GlueHardware(serialNumber).type
