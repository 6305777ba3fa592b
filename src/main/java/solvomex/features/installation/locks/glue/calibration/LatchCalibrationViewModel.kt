/*
 * Runs latch calibration for a lock through LockRepository: it marks the current door position as
 * closed, sends the device time, and disconnects on detach. Each command subscribes on the
 * subscribe thread, delivers on the post-execution thread and is held in the base class's
 * disposables. Leaving the screen through detach disposes that pending work once the disconnect
 * finishes.
 */
package solvomex.features.installation.locks.glue.calibration

import analytics.Analytics
import errors.toLockError
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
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
    /**
     * This is fire-and-forget: only a failure of the door calibration is observed here, and each
     * call starts its own command even if an earlier one is still running.
     */
    fun calibrateDoorPositionAsClosed() {
        Logger.info("Calibration calibrateDoorPositionAsClosed")
        // A failure reaches the screen as CalibrationError; completion triggers nothing here, as
        // the lock reports the calibrated door itself.
        lockRepository.calibrateDoorAsClosed()
            .subscribeOn(rxThreads.subscribeThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = {
                    Logger.error(it)
                    lockOperationState.emit(LockOperationState.CalibrationError(it.toLockError()))
                },
                onComplete = {
                }
            )
            .addTo(disposables)
    }

    /**
     * Nothing here orders this call against calibrateDoorPositionAsClosed, so the screen decides
     * which command goes first.
     */
    fun setDeviceTime() {
        Logger.info("Calibration setDeviceTime")
        // Errors are only logged here: the repository reports a failed time command as
        // CalibrationError. Success reports nothing back.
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
     * Base cleanup runs first, then the lock is disconnected. The disposables are cleared only
     * when the disconnect completes, so the disconnect subscription and any calibration or time
     * command still in flight stay alive until then.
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
