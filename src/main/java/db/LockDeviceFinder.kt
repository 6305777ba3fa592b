package db

import logging.Logger
import com.polidea.rxandroidble2.RxBleDevice
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import utils.NullChecks
import io.reactivex.SingleSource as a0_2
import io.reactivex.Single as w_2
import xa.LockInfoSource

class LockDeviceFinder(
  private val lockInfoRepository: LockInfoSource,
  private val BLEScanner: BleScanner
) {
  private fun getBleDevice(macAddress: String): w_2<RxBleDevice> =
    BLEScanner.getBleDeviceFromMacAddress(macAddress)

  /**
   * Scans when the cache is bypassed or no stored record exists; otherwise the stored MAC address
   * is tried first.
   */
  private fun resolveDevice(useCache: Boolean,
                            serialNumber: String,
                            smartDevice: SmartDevice): a0_2<RxBleDevice> =
    when {
      !useCache -> scanDeviceBySerial(serialNumber)
      smartDevice.isEmpty() -> scanDeviceBySerial(serialNumber)
      else -> w_2.g { fetchByMacAddress(smartDevice, serialNumber) }
    }

  private fun fetchByMacAddress(smartDevice: SmartDevice,
                                serialNumber: String): a0_2<RxBleDevice> =
    getBleDevice(smartDevice.macAddress)
      .p { validateCachedDevice(serialNumber, it) }

  private fun validateCachedDevice(serialNumber: String,
                                   bleDevice: RxBleDevice): a0_2<RxBleDevice> =
    if (isCached(bleDevice)) {
      w_2.v(bleDevice)
    } else {
      Logger.debug(
        "findDevice: " + serialNumber + ": FOUND on the database, but it was NOT CACHED :("
      )
      scanDeviceBySerial(serialNumber)
    }

  private fun scanForMacAddress(serialNumber: String): w_2<String> {
    Logger.debug("Going to scan: " + serialNumber)
    // Once found, the address is saved against the serial so later cached lookups can skip the
    // scan.
    return BLEScanner.findBleDevice(serialNumber)
      .l { bleDevice -> logDeviceFound(serialNumber, bleDevice) }
      .j(this::logScanError)
      .p { cacheMacAddress(serialNumber, it) }
      .w(this::toMacAddress)
  }

  private fun logDeviceFound(serialNumber: String,
                             bleDevice: RxBleDevice) =
    Logger.info("BLE Scanning: I found: $serialNumber")

  private fun logScanError(e: Throwable?) =
    Logger.error(e)

  private fun cacheMacAddress(serialNumber: String,
                              bleDevice: RxBleDevice): a0_2<SmartDevice> =
    lockInfoRepository.saveMacAddress(serialNumber, bleDevice.macAddress)

  private fun toMacAddress(device: SmartDevice): String =
    device.macAddress

  // A device counts as cached when the system still knows its name.
  private fun isCached(bleDevice: RxBleDevice): Boolean =
    !NullChecks.isNullOrEmpty(bleDevice.bluetoothDevice.name)

  private fun scanDeviceBySerial(serialNumber: String) =
    w_2.g { scanAndLookup(serialNumber) }

  /**
   * The device is resolved from the address in the saved record, not directly from the scan
   * result.
   */
  private fun scanAndLookup(serialNumber: String): a0_2<RxBleDevice> =
    scanForMacAddress(serialNumber)
      .p { lookupMacAddress(it) }

  private fun lookupMacAddress(macAddress: String): a0_2<RxBleDevice> =
    getBleDevice(macAddress)

  /**
   * Reads the stored lock info first; its content decides between cache and scan.
   */
  fun findDevice(serialNumber: String,
                 useCache: Boolean): w_2<RxBleDevice> =
    lockInfoRepository.getLockInfo(serialNumber)
      .p { resolveDevice(useCache, serialNumber, it) }
}
