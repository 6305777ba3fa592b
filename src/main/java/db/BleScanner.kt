/*
 * Scans for Bluetooth LE devices that advertise any of four service UUIDs and exposes the results
 * as reactive streams. scanDevices turns every result into a SmartDevice. findBleDevice stops at
 * the first result whose device name equals a serial number. Both share one low-latency scan
 * pipeline that retries scan failures after growing delays, while getBleDeviceFromMacAddress skips
 * scanning and asks the client for a device by address.
 */
package db

import android.os.ParcelUuid
import logging.Logger
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import fennezo.gluetooth.sdk.core.extensions.toScannedDeviceFromRecord
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import io.reactivex.BackpressureStrategy
import java.util.concurrent.TimeUnit
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.math.pow
import app.scan.toSmartDevice
import xa.DeviceFilter

class BleScanner(
  private var rxBleClient: RxBleClient
) {

  private fun toScanFilter(uuid: DeviceFilter): ScanFilter {
    return ScanFilter.Builder().setServiceUuid(ParcelUuid(uuid.uuid)).build()
  }

  /**
   * Every matching advertisement is reported, not just the first per device, and a device passes
   * if it matches any one of the filters. LATEST drops older results when the consumer lags,
   * keeping only the newest.
   */
  private fun filteredGlueDeviceScan(): Flowable<ScanResult> {
    val settings = ScanSettings.Builder()
      .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
      .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
      .build()
    return rxBleClient.scanBleDevices(
      settings,
      toScanFilter(DeviceFilter.NATIVE),
      toScanFilter(DeviceFilter.SWITCHBOT),
      toScanFilter(DeviceFilter.YALE),
      toScanFilter(DeviceFilter.NUKI)
    )
      .retryWhen(this::createRetryHandler)
      .toFlowable(BackpressureStrategy.LATEST)
  }

  /**
   * Single.just captures the device when this function runs, so the caller defers it so that the
   * address is looked up on each subscription.
   */
  private fun fetchBleDevice(macAddress: String): SingleSource<RxBleDevice> =
    Single.just(rxBleClient.getBleDevice(macAddress))

  // Retries scan failures with a growing delay, up to 1000 attempts.
  private fun createRetryHandler(errors: Observable<Throwable>): Observable<Long> =
    errors
      .zipWith(Observable.range(1, 1001)) { error: Throwable, retryCount: Int ->
        checkRetryCount(error, retryCount)
      }
      .flatMap(this::retryDelay)

  /**
   * Throwing here fails the retry stream, which stops retrying and passes the error downstream.
   * Non-scan errors fail at once, and so does the error paired with 1001, the last value of the
   * range.
   */
  private fun checkRetryCount(error: Throwable, retryCount: Int): Int {
    val isNotScanError = !(error is BleScanException)
    if (retryCount > 1_000 || isNotScanError) {
      throw error
    }
    return retryCount
  }

  /**
   * Waits 1.1 to the power of the attempt, cut to whole seconds. For example, attempt 1 waits 1 s,
   * attempt 10 waits 2 s (2.59) and attempt 50 waits 117 s.
   */
  private fun retryDelay(retryCount: Int): ObservableSource<Long> =
    Observable.timer(
      1.1.pow(retryCount)
        .toLong(), TimeUnit.SECONDS
    )

  /**
   * Compares the name the system reports for the device with the serial. A null name never
   * matches.
   */
  private fun matchesSerial(serialNumber: String, scanResult: ScanResult): Boolean =
    scanResult.bleDevice.bluetoothDevice.name == serialNumber

  private fun toBleDevice(scanResult: ScanResult): RxBleDevice =
    scanResult.bleDevice

  private fun toSmartDevice(scanResult: ScanResult): SmartDevice =
    scanResult.toScannedDeviceFromRecord()
      .toSmartDevice()

  fun getBleDeviceFromMacAddress(macAddress: String): Single<RxBleDevice> {
    Logger.debug("getBleDeviceFromMacAddress: $macAddress")
    return Single.defer { fetchBleDevice(macAddress) }
  }

  /**
   * Subscribing starts a scan that keeps running until a result's name matches. Taking that first
   * result cancels the scan.
   */
  fun findBleDevice(serialNumber: String): Single<RxBleDevice> =
    filteredGlueDeviceScan()
      .filter { matchesSerial(serialNumber, it) }
      .firstOrError()
      .map(this::toBleDevice)

  fun scanDevices(): Flowable<SmartDevice> {
    Logger.info("Scanner: scanDevices")
    return filteredGlueDeviceScan()
      .map(this::toSmartDevice)
  }
}
