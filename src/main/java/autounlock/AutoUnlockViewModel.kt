/*
 * Starts auto-unlock for the device that the base view model operates. It logs the device id, asks
 * the lock repository to auto-unlock with a five-minute window, and then tracks an analytics
 * event. device, lockRepository and analytics are members of BaseDeviceOperatorViewModel, because
 * the constructor parameters here are not properties.
 */
package autounlock

import analytics.Analytics
import app.bluetooth.EnabledProvider
import logging.Logger
import lockmodel.GlueLockConfig
import time.TimeFormatter
import locks.LockRepository
import locks.LockScannerRepository
import solvomex.features.home.BaseDeviceOperatorViewModel
import threading.RxThreads

/**
 * Every constructor argument goes straight to the base view model; the class adds no state of its
 * own.
 */
class AutoUnlockViewModel(
    rxThreads: RxThreads,
    analytics: Analytics,
    timestampProvider: TimeFormatter,
    lockRepository: LockRepository,
    lockScannerRepository: LockScannerRepository,
    bluetoothProvider: EnabledProvider,
    glueLockConfig: GlueLockConfig
) : BaseDeviceOperatorViewModel(
    rxThreads = rxThreads,
    analytics = analytics,
    timestampProvider = timestampProvider,
    lockRepository = lockRepository,
    lockScannerRepository = lockScannerRepository,
    bluetoothProvider = bluetoothProvider,
    glueLockConfig = glueLockConfig
) {

    fun triggerAutoUnlock() {
        Logger.info("AutoUnlockManagerViewModel: " + device.id)
        // Passes the five-minute window to the repository through setAndForget.
        lockRepository.autoUnlock(FIVE_MINUTES).setAndForget()
        analytics.track("auto_unlock_triggered")
    }

    companion object {
        /**
         * 5 * 60 * 1000 = 300000 milliseconds.
         */
        private const val FIVE_MINUTES = 5 * 60 * 1000L
    }
}
