/*
 * Drives a Bluetooth firmware upgrade of a lock and builds on BaseDeviceOperatorViewModel.
 * createLockAndConnect creates the lock through the repository. Once that completes, it registers
 * the DFU progress listener and starts observing connection and lock-operation state.
 * upgradeLockFirmware records an analytics event, then runs the repository's GL05 upgrade on the
 * io thread and turns any failure into a DFUProblem state. stopScanAndClearLogInfo unregisters the
 * listener before the base cleanup runs. All subscriptions are added to the shared disposables.
 */
package solvomex.features.firmware.lock

import analytics.Analytics
import app.bluetooth.EnabledProvider
import errors.toLockError
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import lockmodel.Device
import lockmodel.GlueLockConfig
import fennezo.gluetooth.sdk.domain.GlueHardware
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import solvomex.features.home.BaseDeviceOperatorViewModel
import locks.LockRepository
import locks.LockScannerRepository
import threading.RxThreads
import time.TimeFormatter

class LockOperatorFirmwareUpgradeViewModel(
    rxThreads: RxThreads,
    analytics: Analytics,
    lockRepository: LockRepository,
    timestampProvider: TimeFormatter,
    lockScannerRepository: LockScannerRepository,
    bluetoothProvider: EnabledProvider,
    glueLockConfig: GlueLockConfig
) : BaseDeviceOperatorViewModel(
    rxThreads,
    analytics,
    timestampProvider,
    lockRepository,
    lockScannerRepository,
    bluetoothProvider,
    glueLockConfig
) {

    /**
     * RxJavaPlugins holds a single process-wide handler, so this replaces it for all RxJava code
     * in the app, and it does so again each time an instance is created.
     */
    init {
        // Errors that RxJava cannot deliver are ignored
        RxJavaPlugins.setErrorHandler {
        }
    }

    private fun registerDfuProgressListener() = lockRepository.registerDFUProgressListener()

    private fun unregisterDfuProgressListener() = lockRepository.unregisterDFUProgressListener()

    fun upgradeLockFirmware(filePath: String) {
        // The event is sent before the upgrade is subscribed, so it is recorded even when the
        // upgrade then fails.
        analytics.track(
            "firmware_update_initiated", mapOf(
                "serial_number" to device.serialNumber.value,
                "update_method" to "BLE",
                "lock_type" to GlueHardware(device.serialNumber.value).type.toString()
            )
        )
        // Only onError is handled, so a successful completion emits no state from this chain.
        lockRepository
            .upgradeGL05FirmwareTo(filePath)
            .subscribeOn(rxThreads.ioThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { e ->
                    Logger.logError(e)
                    // Reported as a DFU problem, so the screen shows the error and its retry button.
                    lockOperationState.emit(LockOperationState.DFUProblem(e.toLockError()))
                }
            )
            .addTo(disposables)
    }

    /**
     * The three doOnComplete steps run in the order written after createLock completes, so the DFU
     * listener is registered before state observation begins.
     */
    override fun createLockAndConnect(lockInfo: Device) {
        lockRepository
            .createLock(lockInfo, glueLockConfig)
            .doOnComplete { registerDfuProgressListener() }
            .doOnComplete { observeConnectionState() }
            .doOnComplete { observeLockOperationState() }
            .subscribeBy(
                onError = {
                    e -> Logger.logError(e)
                },
                onComplete = {
                }
            )
            .addTo(disposables)
    }

    override fun stopScanAndClearLogInfo() {
        // The listener is unregistered first, then the base class clears the scan and log info.
        unregisterDfuProgressListener()
        super.stopScanAndClearLogInfo()
    }
}
