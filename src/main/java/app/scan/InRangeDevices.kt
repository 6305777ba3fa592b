package app.scan

import za.InRangeSmartDevice
import java.util.Date

/** The in-range entry for a device just seen by a scan. */
fun ScannedDeviceWrapper.toInRangeSmartDevice(): InRangeSmartDevice =
    InRangeSmartDevice(serialNumber, macAddress, rssi, Date())
