/*
 * Scans over Bluetooth for one target lock serial number and publishes the result as LiveData
 * state and device values. setSerialNumber must come before updateState. startScan subscribes to
 * the repository scan and arms a timer that restarts the scan while no result has arrived, and
 * stopScan cancels both and asks the repository to stop. These calls share the scanning flag and
 * lastScanTime, which stays zero until the first result.
 */
package solvomex.features.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.bluetooth.EnabledProvider
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import logging.Logger
import locks.LockScannerRepository
import threading.RxThreads
import clock.Clock as TimeProvider
import app.failure.FailureViewModel

class LockScannerSharedViewModel(
    private val rxThreads: RxThreads,
    private val lockScannerRepository: LockScannerRepository,
    private val bluetoothProvider: EnabledProvider,
    private val timeProvider: TimeProvider
) : FailureViewModel() {
    private val scanDisposable = CompositeDisposable()
    private val observeDisposable = CompositeDisposable()
    /**
     * Time of the latest scan result, or 0 since the last stop; the restart timer acts only while
     * it is 0.
     */
    private var lastScanTime: Long = 0
    private var scanning = false

    /**
     * forceBtStateUpdate is true after setSerialNumber and whenever a scan result changes inRange.
     */
    sealed class ScanState {
        data class InRange(
            val serialNumber: String? = null,
            val btEnabled: Boolean = false,
            val inRange: Boolean = false,
            val forceBtStateUpdate: Boolean = false
        ) : ScanState()
    }

    private val stateLiveData = MutableLiveData<ScanState>()
    private val deviceLiveData = MutableLiveData<SmartDevice>()

    val devices: LiveData<SmartDevice> get() = deviceLiveData
    val states: LiveData<ScanState> get() = stateLiveData

    private var serialNumber: String? = null

    /**
     * Publishes the target with the live Bluetooth flag and inRange false; the !! throws if
     * setSerialNumber was never called. With Bluetooth off, the device value becomes an empty
     * SmartDevice.
     */
    fun updateState(forceBtStateUpdate: Boolean = false) {
        val newState = stateLiveData.value as? ScanState.InRange ?: ScanState.InRange()
        stateLiveData.value = newState.copy(
            serialNumber = serialNumber!!,
            btEnabled = bluetoothProvider.isEnabled(),
            inRange = false,
            forceBtStateUpdate = forceBtStateUpdate
        )

        if (!bluetoothProvider.isEnabled()) {
            deviceLiveData.value = SmartDevice()
        }
    }

    fun setSerialNumber(serialNumber: String) {
        this.serialNumber = serialNumber
        updateState(true)
    }

    /**
     * Every period milliseconds after initialDelay, if lastScanTime is still 0, this stops and
     * restarts the scan. With the 30000 ms defaults, a scan that finds nothing restarts at 30 s,
     * 60 s and so on, and the first result mutes all later ticks. stopScan clears
     * observeDisposable, which ends this subscription, and startScan then arms a new one.
     */
    private fun startObservingBleScan(initialDelay: Long, period: Long) {
        Observable.interval(
            initialDelay, period, TimeUnit.MILLISECONDS, rxThreads.subscribeScheduler()
        )
            .take(period)
            .filter { hasNoScanTime(it) }
            .subscribeOn(rxThreads.subscribeScheduler())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { error ->
                    Logger.error(error)
                },
                onComplete = {
                    Logger.debug("startObservingBleScan complete")
                },
                onNext = {
                    stopScan()
                    startScan()
                }
            )
            .addTo(observeDisposable)
    }

    private fun hasNoScanTime(time: Long): Boolean {
        return lastScanTime == 0L
    }

    /**
     * Returns at once while already scanning, so subscriptions are never doubled.
     */
    fun startScan(initialDelay: Long = TimeUnit.SECONDS.toMillis(30), period: Long = TimeUnit.SECONDS.toMillis(30)) {
        if (scanning) {
            return
        }
        scanning = true
        Logger.debug("Scan debug: Start scanning")

        startObservingBleScan(initialDelay, period)

        // Each result sets lastScanTime. inRange becomes true for a target match, for the serial
        // "DFGlue" or after an earlier in-range state, but it is false with Bluetooth off, so
        // being in range sticks until a reset. A first non-matching result gives
        // forceBtStateUpdate true, because null != false. The device value updates only on a
        // match; otherwise its current value is set again.
        lockScannerRepository.scanDevices()
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = {
                    if (!serialNumber.isNullOrEmpty()) {
                        stateLiveData.value = ScanState.InRange(
                            serialNumber = serialNumber!!,
                            btEnabled = bluetoothProvider.isEnabled(),
                            inRange = false,
                            forceBtStateUpdate = false
                        )
                    }
                    Logger.warn(it)
                },
                onNext = { result ->
                    lastScanTime = timeProvider.now().time
                    val lastInRangeState = (stateLiveData.value as? ScanState.InRange)
                    val lastInRange = lastInRangeState?.inRange
                    val newLockInRange = result.serialNumber == serialNumber
                    val newInRange = (newLockInRange || result.serialNumber == "DFGlue" || (lastInRange ?: false)) && bluetoothProvider.isEnabled()

                    stateLiveData.value = ScanState.InRange(
                        serialNumber = result.serialNumber,
                        btEnabled = bluetoothProvider.isEnabled(),
                        inRange = newInRange,
                        forceBtStateUpdate = lastInRange != newInRange
                    )
                    deviceLiveData.value = if (result.serialNumber == serialNumber)
                        result
                    else
                        deviceLiveData.value
                }
            )
            .addTo(scanDisposable)
    }

    /**
     * Publishes an out-of-range state, with an empty serial if none is set, and resets the flags
     * so startScan can run again.
     */
    fun stopScan() {
        stateLiveData.value = ScanState.InRange(
            serialNumber = serialNumber ?: "",
            btEnabled = bluetoothProvider.isEnabled(),
            inRange = false,
            forceBtStateUpdate = false
        )

        scanning = false
        lastScanTime = 0
        scanDisposable.clear()

        observeDisposable.clear()

        Logger.debug("Scan debug: Stopped ble scanning")

        // The stop request is kept in scanDisposable. On completion it clears both containers only
        // if no startScan came in meanwhile, so such a new scan stays alive.
        lockScannerRepository.stopScan()
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = {
                    Logger.warn(it)
                },
                onComplete = {
                    if (!scanning) {
                        scanDisposable.clear()
                        observeDisposable.clear()
                    }
                    Logger.debug("Scan debug: Stopped scanning")
                }
            ).addTo(scanDisposable)
    }

    /**
     * Uses dispose rather than clear, so anything added later is disposed at once.
     */
    override fun onCleared() {
        scanDisposable.dispose()
        observeDisposable.dispose()
        super.onCleared()
    }

}
