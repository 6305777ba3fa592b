/*
 * Sends calibration and setup commands to a lock through lockRepository and ends the session by
 * disconnecting. Every command method follows one pattern: log a message, call a single repository
 * operation, subscribe to it on the execution thread, deliver its result on the post-execution
 * thread, log any error and do nothing on completion. The resulting subscriptions are kept in the
 * inherited disposables and are released together when detach's disconnect completes. The view
 * model enforces no order between commands and reports no result to its callers, so the
 * calibration sequence is set by whoever calls these methods.
 */
package solvomex.features.installation.locks.glue.calibration

import logging.Logger
import lockmodel.GlueLockConfig
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import analytics.Analytics
import app.bluetooth.EnabledProvider
import time.TimeFormatter
import locks.LockRepository
import locks.LockScannerRepository
import solvomex.features.home.BaseDeviceOperatorViewModel
import threading.RxThreads

/**
 * Constructor arguments are forwarded positionally to the base class in the base's order, which
 * differs from this constructor's: timestampProvider goes third, before lockRepository.
 */
class LockCalibrationV5ViewModel(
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
    glueLockConfig,
) {

    /**
     * Each call opens a new subscription, so calling twice sends the command twice; nothing here
     * tracks whether a calibration is already running.
     */
    fun startCalibration() {
        Logger.log("Calibration started")
        // onError is always supplied so an error is logged rather than reaching RxJava's default
        // handler for unhandled errors; the caller never learns of it.
        lockRepository.calibrationStart()
            .subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.logError(it) },
                onComplete = { }
            )
            .addTo(disposables)
    }

    /**
     * Returns at once, like every command here; whether the recalibration succeeded shows only in
     * the log.
     */
    fun recalibrate() {
        Logger.log("Recalibration calibrateDoorPositionAsClosed")
        lockRepository.recalibrate()
            .subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.logError(it) },
                onComplete = { }
            )
            .addTo(disposables)
    }

    /**
     * Each position command takes no argument from the caller, so the position is whatever the
     * lock reports when the command runs.
     */
    fun calibrateDoorPositionAsClosed() {
        Logger.log("Calibration calibrateDoorPositionAsClosed")
        lockRepository.calibrateDoorAsClosed()
            .subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.logError(it) },
                onComplete = { }
            )
            .addTo(disposables)
    }

    fun calibratePositionUnlocked() {
        Logger.log("Calibration calibratePositionUnlocked")
        lockRepository.calibratePositionUnlocked()
            .subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.logError(it) },
                onComplete = { }
            )
            .addTo(disposables)
    }

    fun calibratePositionLocked() {
        Logger.log("Calibration calibratePositionLocked")
        lockRepository.calibratePositionLocked()
            .subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.logError(it) },
                onComplete = { }
            )
            .addTo(disposables)
    }

    /**
     * The empty onComplete means the outcome of the auto test is not surfaced by this view model.
     */
    fun calibrationAutoTest() {
        Logger.log("Calibration calibrationAutoTest")
        lockRepository.calibrationAutoTest()
            .subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.logError(it) },
                onComplete = { }
            )
            .addTo(disposables)
    }

    /**
     * No time value is passed from here; the repository decides what time is sent to the device.
     */
    fun setDeviceTime() {
        Logger.log("Calibration setDeviceTime")
        lockRepository.setDeviceTime()
            .subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.logError(it) },
                onComplete = { }
            )
            .addTo(disposables)
    }

    /**
     * Enabling is one-way in this view model; there is no matching call to disable the door
     * sensor.
     */
    fun enableDoorSensor() {
        Logger.log("Calibration enableDoorSensor")
        lockRepository.enableDoorSensor()
            .subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.logError(it) },
                onComplete = { }
            )
            .addTo(disposables)
    }

    /**
     * Same one-way pattern as enableDoorSensor, for the bolt position sensor.
     */
    fun enableBoltPositionSensor() {
        Logger.log("Calibration enableBoldPositionSensor")
        lockRepository.enableBoltPositionSensor()
            .subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.logError(it) },
                onComplete = { }
            )
            .addTo(disposables)
    }

    // Disconnects from the lock and releases the subscriptions once the disconnect completes.
    override fun detach() {
        super.detach()
        // The disconnect subscription is added to the same disposables it releases, so it stays
        // tracked until it completes. An error is only logged: if the disconnect errors, the
        // subscriptions are not released here.
        lockRepository.disconnect()
            .subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(onError = { Logger.logError(it) }, onComplete = { disposables.dispose() })
            .addTo(disposables)
    }
}
