/*
 * Drives a lock's calibration from the UI layer: each call fires one repository command and
 * ignores its result except for logging failures. Every command is subscribed on
 * rxThreads.subscribeThread(), observed on postExecutionThread(), and added to the inherited
 * disposables, so clearing that set cancels it. This class does not order the calls or report
 * progress, so the caller decides the command sequence. Shutdown runs the base class's scan
 * cleanup first and then disconnects from the lock.
 */
package solvomex.features.installation.locks.glue.calibration

import logging.Logger
import lockmodel.GlueLockConfig
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import time.TimeFormatter
import analytics.Analytics
import threading.RxThreads
import locks.LockRepository
import locks.LockScannerRepository
import app.bluetooth.EnabledProvider
import solvomex.features.home.BaseDeviceOperatorViewModel

class LockCalibrationViewModel(
    rxThreads: RxThreads,
    analytics: Analytics,
    lockRepository: LockRepository,
    timestampProvider: TimeFormatter,
    lockScannerRepository: LockScannerRepository,
    bluetoothProvider: EnabledProvider,
    glueLockConfig: GlueLockConfig
) : BaseDeviceOperatorViewModel(
    rxThreads = rxThreads,
    analytics = analytics,
    lockRepository = lockRepository,
    timestampProvider = timestampProvider,
    lockScannerRepository = lockScannerRepository,
    bluetoothProvider = bluetoothProvider,
    glueLockConfig = glueLockConfig,
) {

    /**
     * Errors are only logged and completion does nothing, so the caller gets no signal of whether
     * the lock accepted the locked position.
     */
    fun calibratePositionLocked() {
        Logger.info("Calibration calibratePositionLocked")
        lockRepository.calibratePositionLocked()
            .subscribeOn(rxThreads.subscribeThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(onError = { Logger.error(it) }, onComplete = { })
            .addTo(disposables)

    }

    fun calibratePositionUnlocked() {
        Logger.info("Calibration calibratePositionUnlocked")
        lockRepository.calibratePositionUnlocked()
            .subscribeOn(rxThreads.subscribeThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(onError = { Logger.error(it) }, onComplete = { })
            .addTo(disposables)

    }

    /**
     * Follows the same fire-and-forget pattern as the position calls. Any failure of the test
     * shows up only as a logged error.
     */
    fun calibrationAutoTest(){
        Logger.info("Calibration calibrationAutoTest")
        lockRepository.calibrationAutoTest()
            .subscribeOn(rxThreads.subscribeThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(onError = { Logger.error(it) }, onComplete = { })
            .addTo(disposables)

    }

    fun startCalibration() {
        Logger.info("Calibration started")
        lockRepository.calibrationStart()
            .subscribeOn(rxThreads.subscribeThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(onError = { Logger.error(it) }, onComplete = { })
            .addTo(disposables)
    }

    // Disconnects from the lock and releases the remaining subscriptions once done.
    override fun stopScanAndClearLogInfo() {
        // The base cleanup runs before the disconnect starts. Disposables are disposed only in
        // onComplete, so a failed disconnect leaves the set and any running commands alive.
        super.stopScanAndClearLogInfo()
        lockRepository.disconnect()
            .subscribeOn(rxThreads.subscribeThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(onError = { Logger.error(it) }, onComplete = {
                disposables.dispose()
            }).addTo(disposables)
    }


}
