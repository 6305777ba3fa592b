package db

import android.os.ParcelUuid
import logging.Logger
import ca.BleScanResult
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleScanException
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import fennezo.gluetooth.sdk.core.extensions.toScannedDeviceFromRecord
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import io.reactivex.BackpressureStrategy
import java.util.concurrent.TimeUnit
import io.reactivex.SingleSource as a0_2
import io.reactivex.Flowable as h_2
import io.reactivex.Observable as p_2
import io.reactivex.ObservableSource as s_2
import io.reactivex.Single as w_2
import kotlin.math.pow
import app.scan.toSmartDevice
import xa.LottieAnimationHelper

class BleScanner(
  private var rxBleClient: RxBleClient
) {

  private fun toScanFilter(uuid: LottieAnimationHelper): ScanFilter {
    return ScanFilter.Builder().setServiceUuid(ParcelUuid(uuid.uuid)).build()
  }

  private fun filteredGlueDeviceScan(): h_2<BleScanResult> {
    val settings = ScanSettings.Builder()
      .d(ScanSettings.SCAN_MODE_LOW_LATENCY)
      .c(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
      .build()
    // A result passes when it advertises any one of the four service UUIDs; LATEST keeps only the
    // newest result when the consumer falls behind.
    return rxBleClient.scanBleDevices(
      settings,
      toScanFilter(LottieAnimationHelper.FourthDeviceService),
      toScanFilter(LottieAnimationHelper.FirstDeviceService),
      toScanFilter(LottieAnimationHelper.ThirdDeviceService),
      toScanFilter(LottieAnimationHelper.SecondDeviceService)
    )
      .j0(this::createRetryHandler)
      .J0(BackpressureStrategy.LATEST)
  }

  private fun fetchBleDevice(macAddress: String): a0_2<RxBleDevice> =
    w_2.v(rxBleClient.getBleDevice(macAddress))

  // Retries scan failures with a growing delay, up to 1000 attempts.
  private fun createRetryHandler(errors: p_2<Throwable>): p_2<Long> =
    errors
      .Q0(p_2.d0(1, 1000)) { error: Throwable, retryCount: Int ->
        checkRetryCount(error, retryCount)
      }
      .G(this::retryDelay)

  private fun checkRetryCount(error: Throwable, retryCount: Int): Int {
    // Only scan errors are retried; any other error is rethrown at once.
    val z = !(error is BleScanException)
    if (retryCount > 1_000 || z) {
      throw error
    }
    return retryCount
  }

  /**
   * The delay is 1.1^retryCount seconds, truncated: retry 1 waits 1 s, retry 8 waits 2 s, and
   * retry 25 waits 10 s.
   */
  private fun retryDelay(retryCount: Int): s_2<Long> =
    p_2.H0(
      1.1.pow(retryCount)
        .toLong(), TimeUnit.SECONDS
    )

  /**
   * A null device name never matches.
   */
  private fun matchesSerial(serialNumber: String, scanResult: BleScanResult): Boolean =
    scanResult.bleDevice.bluetoothDevice.name == serialNumber

  private fun toBleDevice(scanResult: BleScanResult): RxBleDevice =
    scanResult.bleDevice

  private fun toSmartDevice(scanResult: BleScanResult): SmartDevice =
    scanResult.toScannedDeviceFromRecord()
      .toSmartDevice()

  fun getBleDeviceFromMacAddress(macAddress: String): w_2<RxBleDevice> {
    Logger.debug("getBleDeviceFromMacAddress: $macAddress")
    // Looks the device up by address without scanning.
    return w_2.g { fetchBleDevice(macAddress) }
  }

  /**
   * Matches by exact advertised name, so devices that advertise no name are never found.
   */
  fun findBleDevice(serialNumber: String): w_2<RxBleDevice> =
    filteredGlueDeviceScan()
      .l { matchesSerial(serialNumber, it) }
      .m()
      .w(this::toBleDevice)

  fun scanDevices(): h_2<SmartDevice> {
    Logger.info("Scanner: scanDevices")
    return filteredGlueDeviceScan()
      .A(this::toSmartDevice)
  }
}
