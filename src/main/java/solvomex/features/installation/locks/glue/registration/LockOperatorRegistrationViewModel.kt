/*
 * Creates and connects a lock during registration and reads data from it. attachToLock builds a
 * Device from the serial number, stores it in the inherited device field and creates the lock. V0
 * hardware is only created. Other hardware starts the operation-state and connection-state
 * observers and then connects, and it emits detachSignal if creating or connecting fails. detach
 * disconnects and clears the shared disposables once the disconnect completes.
 */
package solvomex.features.installation.locks.glue.registration

import app.bluetooth.EnabledProvider
import lockmodel.Device
import lockmodel.SerialNumber
import lockmodel.GlueLockConfig
import fennezo.gluetooth.sdk.domain.GlueHardware
import io.reactivex.Completable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import locks.LockRepository
import locks.LockScannerRepository
import logging.Logger
import solvomex.features.home.BaseDeviceOperatorViewModel
import threading.RxThreads
import time.TimeFormatter
import analytics.Analytics
import app.failure.SingleEventLiveData

class LockOperatorRegistrationViewModel(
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
     * One-shot event, emitted when creating or connecting a non-V0 lock fails, so observers react
     * once rather than on every re-observe.
     */
    private val detachSubject = SingleEventLiveData<Unit>()
    val detachSignal: SingleEventLiveData<Unit> get() = detachSubject

    /**
     * RxJavaPlugins.setErrorHandler is global, so this is set again each time a view model is
     * built and affects every Rx chain in the process.
     */
    init {
        // errors that reach the global Rx error handler are ignored
        RxJavaPlugins.setErrorHandler { }
    }

    fun attachToLock(serialNumber: String) {
        Logger.info("Attaching to LOCK $serialNumber")
        device = Device(serialNumber = SerialNumber(serialNumber))
        createLockAndConnect(device)
    }

    fun readCommandListVersion() {
        lockRepository.getCommandListVersion().setAndForget()
    }

    fun readBatteryLevel() {
        lockRepository.getBatteryLevel().setAndForget()
    }

    override fun createLockAndConnect(device: Device) {
        // The hardware check on the serial number chooses the path: V0 locks are created with
        // errors only logged, and no state observers or connection are started.
        if (GlueHardware(device.serialNumber.value).isLockV0) {
            lockRepository.createLock(device, glueLockConfig)
                .subscribeBy(
                    onError = { Logger.d(it) },
                    onComplete = {}
                ).addTo(disposables)
        } else {
            // defer delays createLock until subscription; the two observers start only after
            // creation completes, and connect is deferred so it runs after them; an error in
            // create or connect is logged and emits detachSignal.
            Completable
                .defer { lockRepository.createLock(device, glueLockConfig) }
                .doOnComplete { observeLockOperationState() }
                .doOnComplete { observeConnectionState() }
                .andThen(Completable.defer { lockRepository.connect() })
                .subscribeBy(
                    onError = {
                        Logger.d(it)
                        detachSubject.emit(Unit)
                    },
                    onComplete = {}
                ).addTo(disposables)
        }
    }

    override fun detach() {
        try {
            // The disposables are cleared only after the disconnect completes. The catch handles
            // only exceptions thrown while building the chain. Disconnect errors reach the global
            // Rx handler, because subscribeBy here has no onError.
            lockRepository.disconnect()
                .subscribeOn(rxThreads.executionThread())
                .observeOn(rxThreads.postExecutionThread())
                .subscribeBy(onComplete = { disposables.clear() })
                .addTo(disposables)
        } catch (e: Exception) {
            Logger.d(e)
        }
    }
}
