package solvomex.features.installation.locks.glue.calibration

import analytics.Analytics
import app.bluetooth.EnabledProvider
import lockmodel.GlueLockConfig
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import locks.LockRepository
import locks.LockScannerRepository
import logging.Logger
import solvomex.features.home.BaseDeviceOperatorViewModel
import threading.RxThreads
import time.TimeFormatter

/**
 * Drives the latch calibration steps on a lock through the repository and closes the lock
 * connection when the screen detaches.
 */
class LatchCalibrationViewModel(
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
    fun calibrateDoorPositionAsClosed() {
        Logger.info("Calibration calibrateDoorPositionAsClosed")
        // Failures are only logged and completion triggers nothing, so the screen gets no result
        // from this call.
        lockRepository.calibrateDoorAsClosed()
            .subscribeOn(rxThreads.subscribeThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.error(it) },
                onComplete = {
                }
            )
            .addTo(disposables)
    }

    fun setDeviceTime() {
        Logger.info("Calibration setDeviceTime")
        // As with the door calibration, errors are only logged and success reports nothing back.
        lockRepository.setDeviceTimeForLatchCalibration()
            .subscribeOn(rxThreads.subscribeThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.error(it) },
                onComplete = {
                }
            )
            .addTo(disposables)
    }

    /**
     * The disconnect subscription is added to the same disposables it later disposes, so the
     * container is cleared only once the disconnect has completed.
     */
    override fun detach() {
        super.detach()
        lockRepository.disconnect()
            .subscribeOn(rxThreads.subscribeThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onComplete = {
                    disposables.dispose()
                }
            )
            .addTo(disposables)
    }
}
