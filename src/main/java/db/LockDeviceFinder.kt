/*
 * Resolves a lock's serial number to a Bluetooth LE device, preferring a MAC address stored in the
 * lock info repository and falling back to a scan. findDevice loads the stored SmartDevice, then
 * resolveDevice picks a path. The stored address is used only when caching is allowed, the record
 * is not empty and the system still knows the device's name. The scan path matches by name, saves
 * the found address to the repository and looks the device up again by the saved address.
 */
package db

import logging.Logger
import com.polidea.rxandroidble2.RxBleDevice
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import utils.NullChecks
import io.reactivex.SingleSource
import io.reactivex.Single
import repository.LockInfoSource

class LockDeviceFinder(
  private val lockInfoRepository: LockInfoSource,
  private val BLEScanner: BleScanner
) {
  private fun getBleDevice(macAddress: String): Single<RxBleDevice> =
    BLEScanner.getBleDeviceFromMacAddress(macAddress)

  /**
   * Either condition alone forces a fresh scan. An address that turns out to be stale in
   * fetchByMacAddress also falls back to scanning.
   */
  private fun resolveDevice(useCache: Boolean,
                            serialNumber: String,
                            smartDevice: SmartDevice): SingleSource<RxBleDevice> =
    when {
      !useCache -> scanDeviceBySerial(serialNumber)
      smartDevice.isEmpty -> scanDeviceBySerial(serialNumber)
      else -> Single.defer { fetchByMacAddress(smartDevice, serialNumber) }
    }

  private fun fetchByMacAddress(smartDevice: SmartDevice,
                                serialNumber: String): SingleSource<RxBleDevice> =
    getBleDevice(smartDevice.macAddress)
      .flatMap { validateCachedDevice(serialNumber, it) }

  private fun validateCachedDevice(serialNumber: String,
                                   bleDevice: RxBleDevice): SingleSource<RxBleDevice> =
    if (isCached(bleDevice)) {
      Single.just(bleDevice)
    } else {
      Logger.debug(
        "findDevice: " + serialNumber + ": FOUND on the database, but it was NOT CACHED :("
      )
      scanDeviceBySerial(serialNumber)
    }

  /**
   * The returned address comes from the SmartDevice that the repository gives back after saving,
   * not straight from the scan result. A failed scan or save is logged only if it happens before
   * the save.
   */
  private fun scanForMacAddress(serialNumber: String): Single<String> {
    Logger.debug("Going to scan: " + serialNumber)
    return BLEScanner.findBleDevice(serialNumber)
      .doOnSuccess { bleDevice -> logDeviceFound(serialNumber, bleDevice) }
      .doOnError(this::logScanError)
      .flatMap { cacheMacAddress(serialNumber, it) }
      .map(this::toMacAddress)
  }

  private fun logDeviceFound(serialNumber: String,
                             bleDevice: RxBleDevice) =
    Logger.info("BLE Scanning: I found: $serialNumber")

  private fun logScanError(e: Throwable?) =
    Logger.error(e)

  private fun cacheMacAddress(serialNumber: String,
                              bleDevice: RxBleDevice): Single<SmartDevice> =
    lockInfoRepository.saveMacAddress(serialNumber, bleDevice.macAddress)

  private fun toMacAddress(device: SmartDevice): String =
    device.macAddress

  // A device counts as cached when the system still knows its name.
  private fun isCached(bleDevice: RxBleDevice): Boolean =
    !NullChecks.isNullOrEmpty(bleDevice.bluetoothDevice.name)

  /**
   * Deferring postpones building the scan chain, and its log line, until subscription. Choosing
   * this branch in resolveDevice therefore starts nothing by itself.
   */
  private fun scanDeviceBySerial(serialNumber: String) =
    Single.defer { scanAndLookup(serialNumber) }

  private fun scanAndLookup(serialNumber: String): SingleSource<RxBleDevice> =
    scanForMacAddress(serialNumber)
      .flatMap { lookupMacAddress(it) }

  private fun lookupMacAddress(macAddress: String): SingleSource<RxBleDevice> =
    getBleDevice(macAddress)

  fun findDevice(serialNumber: String,
                 useCache: Boolean): Single<RxBleDevice> =
    lockInfoRepository.getLockInfo(serialNumber)
      .flatMap { resolveDevice(useCache, serialNumber, it) }
}
