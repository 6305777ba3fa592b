package autounlock

import analytics.Analytics
import app.bluetooth.EnabledProvider
import logging.Logger
import config.GlueLockConfig
import time.TimeFormatter
import repository.LockRepository
import repository.LockScannerRepository
import solvomex.features.home.BaseDeviceOperatorViewModel
import threading.RxThreads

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
    enabledProvider = bluetoothProvider,
    glueLockConfig = glueLockConfig
) {

    fun triggerAutoUnlock() {
        Logger.info("AutoUnlockManagerViewModel: " + device.lock.id)
        // Passes the five-minute window to the repository through setAndForget.
        setAndForget(lockRepository.autoUnlock(FIVE_MINUTES))
        analytics.track("auto_unlock_triggered")
    }

    companion object {
        /**
         * 5 * 60 * 1000 = 300000 milliseconds.
         */
        private const val FIVE_MINUTES = 5 * 60 * 1000L
    }
}
