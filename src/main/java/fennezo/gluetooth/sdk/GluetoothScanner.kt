/*
 * Keeps a live list of nearby BLE devices found by the Android scanner and publishes it through a
 * subject. startLiveScanner starts two things: a periodic cleaner that drops entries last seen
 * before removeAfter.past, and a platform scan whose callback parses each result and upserts it by
 * MAC address into a list kept sorted by MAC. That one list is shared by scan callbacks, the
 * cleaner timer and public callers, and writes to it take the instance lock. stopScanning stops
 * the platform scan, empties the list and disposes the cleaner and scan subscriptions. If it runs
 * before any scan has started, the uninitialized callback raises an error that reaches the
 * returned Completable's onError. observeSmartDevices is a separate path that goes through
 * BleScanner on RxBleClient.
 */
package fennezo.gluetooth.sdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log
import logging.Logger
import lockmodel.ConnectedDevice
import com.polidea.rxandroidble2.RxBleClient
import db.BleScanner
import db.toScanFilter
import fennezo.gluetooth.sdk.core.extensions.toScannedDevice
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import app.dates.Clock
import app.dates.DateWindow
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.ConcurrentModificationException
import java.util.concurrent.TimeUnit
import utils.NullChecks
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.FlowableEmitter
import io.reactivex.Flowable
import app.scan.parseStatus
import app.scan.toInRangeSmartDevice
import xa.DeviceFilter
import za.InRangeSmartDevice

class GluetoothScanner(
    private val context: Context,
    private val scanTimeInterval: Long,
    private val removeAfter: DateWindow,
    scanMode: Int,
) {

    /**
     * android scanner stuff
     */
    private val btManager: BluetoothManager by lazy { context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager }
    private lateinit var scanCallback: ScanCallback

    /**
     * The platform returns null here when the device has no Bluetooth; bluetoothLeScanner asserts
     * non-null with !!, so startLiveScanner checks the adapter before scanning.
     */
    private val btAdapter: BluetoothAdapter?
        get() = btManager.adapter

    private val bluetoothLeScanner: BluetoothLeScanner
        get() = btAdapter!!.bluetoothLeScanner

    private val scanSettings: ScanSettings =
        ScanSettings.Builder().setScanMode(scanMode).build()
    /**
     * The platform delivers a result when it matches any one of these filters, so only these four
     * device kinds reach the callback.
     */
    private val scanFilters: List<ScanFilter> =
        listOf(
            DeviceFilter.SWITCHBOT.toScanFilter(),
            DeviceFilter.NUKI.toScanFilter(),
            DeviceFilter.YALE.toScanFilter(),
            DeviceFilter.NATIVE.toScanFilter()
        )

    /**
     * rxBleClient stuff
     */
    private val rxBleClient: RxBleClient by lazy { RxBleClient.create(context) }
    private val disposables = CompositeDisposable()
    private val devices: ArrayList<InRangeSmartDevice> = arrayListOf()
    private val bleScanner: BleScanner by lazy { BleScanner(rxBleClient) }
    /**
     * Each emission passes the same mutable list instance, and a subscriber receives only lists
     * published after it subscribed.
     */
    private val devicesSubject: PublishSubject<List<InRangeSmartDevice>> = PublishSubject.create()

    /**
     * The platform scan stops first so no callback can refill the list after it is cleared;
     * clearing the disposables also ends the cleaner timer. Any exception goes to the emitter
     * instead of escaping.
     */
    private fun stopAndClear(emitter: CompletableEmitter) {
        try {
            bluetoothLeScanner.stopScan(scanCallback)
            synchronized(this) {
                devices.clear()
            }
            disposables.clear()
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }

    /**
     * A device with a known MAC replaces the old entry at the same index. A new MAC is appended
     * and the list re-sorted: with [A, C], adding B gives [A, C, B] and then [A, B, C].
     * Subscribers are notified in both cases.
     */
    @Synchronized
    private fun upsertDevice(device: InRangeSmartDevice) {
        try {
            val index = devices.indexOfFirst { device.macAddress == it.macAddress }
            if (index >= 0) {
                devices[index].lastSeen = Clock.now()
                devices[index] = device
            } else {
                devices.add(device)
                if (devices.size > 1) {
                    devices.sortWith(DeviceComparator())
                }
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        publishDevices()
    }

    internal class DeviceComparator : Comparator<InRangeSmartDevice> {
        override fun compare(a: InRangeSmartDevice, b: InRangeSmartDevice): Int =
            compareValues(a.macAddress, b.macAddress)
    }

    /**
     * The parsed status is used only for the debug log, which shows its raw value in binary and
     * decimal next to the resulting device.
     */
    private fun parseScanResult(result: ScanResult): InRangeSmartDevice {
        val scannedDevice = result.toScannedDevice()
        val status = scannedDevice.parseStatus()
        val smartDevice = scannedDevice.toInRangeSmartDevice()
        if (scannedDevice.shouldPrintLog && !NullChecks.isNull(status)
        ) {
            Logger.debug(
                "FLAGS: ${
                    Integer.toBinaryString(
                        status!!.rawValue.toInt()
                    )
                } | int:${status.rawValue.toInt()} |-> $smartDevice"
            )
        }
        return smartDevice
    }

    private fun publishDevices() {
        devicesSubject.onNext(devices)
    }


    /**
     * Each scan result is upserted and published. An exception while handling one result drops
     * only that result, while a failure to start the scan errors the device subject.
     */
    private fun startScanning(emitter: FlowableEmitter<List<InRangeSmartDevice>>) {
        try {
            scanCallback = object : ScanCallback() {
                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    Log.i("GluetoothScanner", "onScanResult: ${result.device.name}")
                    try {
                        val smartDevice = parseScanResult(result)
                        upsertDevice(smartDevice)
                        publishDevices()
                    } catch (e: Exception) {
                    }
                }
            }
            bluetoothLeScanner.startScan(scanFilters, scanSettings, scanCallback)
        } catch (e: Exception) {
            devicesSubject.onError(e)
        }
    }

    /**
     * Completable.create runs stopAndClear once per subscription, so nothing stops until the
     * Completable is subscribed.
     */
    fun stopScanning(): Completable = Completable.create { stopAndClear(it) }

    fun addConnectedDevice(connectedDevice: ConnectedDevice) {
        upsertDevice(InRangeSmartDevice(serialNumber = connectedDevice.serialNumber))
    }

    /**
     * The list is read here without the instance lock, so a concurrent change can throw
     * ConcurrentModificationException; containsDevice turns that into false.
     */
    fun findBySerialNumber(serialNumber: String): InRangeSmartDevice? =
        devices.find { device -> device.serialNumber == serialNumber }

    fun containsDevice(serialNumber: String): Boolean {
        return try {
            !NullChecks.isNull(findBySerialNumber(serialNumber))
        } catch (e: ConcurrentModificationException) {
            false
        }
    }

    fun observeDevices(): PublishSubject<List<InRangeSmartDevice>> {
        return devicesSubject
    }

    /**
     * This takes the same lock as upsertDevice, so removal and insertion never interleave.
     */
    @Synchronized
    fun removeConnectedDevice(connectedDevice: ConnectedDevice) {
        devices.removeAll { it.serialNumber == connectedDevice.serialNumber }
    }

    fun observeSmartDevices(): Flowable<SmartDevice> = bleScanner.scanDevices()

    /**
     * Start scanning
     * - removes devices not seen since [removeAfter] every [scanTimeInterval] milliseconds
     * - emits list of devices in range
     */
    fun startLiveScanner() {
        if (!NullChecks.isNull(btAdapter) && btAdapter!!.isEnabled) {
            // An initial delay of 0 runs the first cleanup at once: with scanTimeInterval 5000 it
            // runs at 0 ms, 5000 ms, 10000 ms and so on.
            val cleanerObservable = Flowable.interval(
                0L,
                scanTimeInterval,
                TimeUnit.MILLISECONDS
            )

            cleanerObservable.subscribeBy(
                onError = {
                    Logger.error(it)
                    devicesSubject.onError(it)
                },
                onNext = {
                    try {
                        synchronized(this@GluetoothScanner) {
                            devices.removeAll {
                                // Entries whose lastSeen is null are never removed by the cleaner.
                                !NullChecks.isNull(it.lastSeen) && it.lastSeen!! < removeAfter.past
                            }
                        }
                    } catch (e: ConcurrentModificationException) {
                        e.printStackTrace()
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                    publishDevices()
                }
            ).addTo(disposables)

            // Subscribing runs startScanning; the subscription joins disposables so that
            // stopScanning disposes it together with the cleaner.
            Flowable.create<List<InRangeSmartDevice>>({ startScanning(it) }, BackpressureStrategy.LATEST)
                .subscribeBy().addTo(disposables)
        } else {
            Logger.info("Can't start LIVE SCANNER because there is no bluetooth connection")
        }
    }
}
