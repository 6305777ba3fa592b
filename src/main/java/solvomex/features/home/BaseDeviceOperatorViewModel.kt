/*
 * An abstract view model base that binds the screen to one lock and talks to it through the lock
 * repository. It turns the repository's connection and operation-state streams into single-event
 * LiveData for the UI. Along the way it writes debug logs, sends analytics events and queues
 * background workers that report battery, firmware, command-list version and bolt position.
 * `device` must be set by `setLockInfo` or `attachToLock` before any stream handler, scan callback
 * or analytics helper runs, because they all read it. Every subscription goes into one
 * `CompositeDisposable`, which `clearDisposables` empties.
 */
package solvomex.features.home

import analytics.Analytics
import androidx.work.WorkManager
import app.bluetooth.EnabledProvider
import com.fennezo.common.data.log.LoggerExtraInfo
import lockmodel.Device
import lockmodel.GlueLockConfig
import lockmodel.LockId
import lockmodel.SerialNumber
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import xa.FirmwareVersion
import time.TimeFormatter
import fennezo.gluetooth.sdk.domain.GlueHardware
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import io.reactivex.Completable
import io.reactivex.Notification
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.Date
import locks.LockRepository
import locks.LockScannerRepository
import logging.Logger
import solvomex.core.framework.extensions.enqueueWork
import solvomex.core.framework.workers.ReportLockInfoWorker
import solvomex.data.features.locks.workers.ReportBoltPositionWorker
import solvomex.features.properties.PropertyUiModel
import threading.RxThreads
import app.dates.Clock
import app.android.toBatteryPercent
import app.android.toUuid

/**
 * Subclasses take over connecting and disconnecting by overriding the open methods
 * `createLockAndConnect`, `observeLockOperationState`, `detach` and `stopScanAndClearLogInfo`.
 */
abstract class BaseDeviceOperatorViewModel(
    val rxThreads: RxThreads,
    val analytics: Analytics,
    private val timestampProvider: TimeFormatter,
    val lockRepository: LockRepository,
    private val lockScannerRepository: LockScannerRepository,
    private val bluetoothProvider: EnabledProvider,
    val glueLockConfig: GlueLockConfig,
) : FailureViewModel() {
    /**
     * Left unset when the role is unknown; `withLockDetails` checks `isInitialized`, so the `role`
     * key is omitted instead of the read throwing.
     */
    lateinit var roleForUser: PropertyUiModel.KeyholderUiModel.Role
    /**
     * Stays null until a `GetFirmwareVersion` state arrives, so log extras and analytics carry the
     * text "null" before then.
     */
    private var firmwareVersion: FirmwareVersion? = null

    /**
     * Reading this before `setLockInfo` throws `UninitializedPropertyAccessException`, which
     * inside a stream callback surfaces as an Rx error.
     */
    lateinit var device: Device
    private var deviceTime: Date? = null

    /**
     * `clear()` in `clearDisposables` disposes every subscription but keeps the container usable,
     * so later observe calls can add to it again.
     */
    val disposables = CompositeDisposable()

    private val lockOperationStateSubject = SingleEventLiveData<LockOperationState>()
    val lockOperationState: SingleEventLiveData<LockOperationState> get() = lockOperationStateSubject
    val lockFoundSubject = SingleEventLiveData<Boolean>()

    /**
     * Seeds a value at construction, so observers get CONNECTING when Bluetooth is on and
     * DISCONNECTED when it is off, before the repository stream starts.
     */
    private val connectionStateSubject =
        SingleEventLiveData<DeviceConnectionState>().also {
            val initialState =
                if (bluetoothProvider.isEnabled()) {
                    DeviceConnectionState.CONNECTING
                } else {
                    DeviceConnectionState.DISCONNECTED
                }
            it.setValue(initialState)
        }

    val connectionState: SingleEventLiveData<DeviceConnectionState> get() = connectionStateSubject

    /**
     * `RxJavaPlugins` is process-wide, so this handler affects every Rx chain in the app and is
     * reinstalled by each new instance.
     */
    init {
        // Installs a handler that ignores the errors passed to it
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler { }
    }

    /**
     * Only `commandListVersion` is passed to the work request; the other report fields are left to
     * `createWorkRequest`'s defaults.
     */
    private fun logCommandListVersion(operationState: LockOperationState.CommandListVersion) {
        Logger.info("Logging WORKER: commandListVersion: ${operationState.version}")
        enqueueWork(
            ReportLockInfoWorker.createWorkRequest(
                deviceUuid = device.id,
                commandListVersion = operationState.version,
            ),
        )
    }

    private fun logFirmwareVersion(operationState: LockOperationState.GetFirmwareVersion) {
        Logger.info("Logging WORKER: firmware: ${operationState.version}")
        // The version is stored before `addLockLogInfo` runs, so the log extras pick up the new
        // value rather than the old one.
        firmwareVersion = operationState.version

        addLockLogInfo()

        enqueueWork(
            ReportLockInfoWorker.createWorkRequest(
                deviceUuid = device.id,
                firmwareVersion = operationState.version,
            ),
        )
    }

    /**
     * The lambda is given to `doOnNext` and runs for every notification; error and completion
     * notifications have a null value and fall through to the `else` branch.
     */
    private fun handleLogAndAnalyticsTracking(): (Notification<LockOperationState>) -> Unit =
        { e ->
            when (val state = e.value) {
                is LockOperationState.LockSuccess -> {
                    logLockOperationStatus("LOCK_SUCCESS in ${state.time} ms")

                    analytics.trackEvent(
                        "lock_command_success",
                        hashMapOf("timeItTookToStartOperationInMs" to state.time).withLockDetails(),
                    )
                }

                is LockOperationState.UnlockSuccess -> {
                    logLockOperationStatus("UNLOCK_SUCCESS in ${state.time} ms")

                    // For a latch-type serial this records `latch_unlock_command_success`; other
                    // hardware gets `unlock_command_success`.
                    analytics.trackEvent(
                        pickByHardwareType(
                            "unlock_command_success",
                            "latch_unlock_command_success",
                        ),
                        hashMapOf("timeItTookToStartOperationInMs" to state.time).withLockDetails(),
                    )
                }

                is LockOperationState.LatchingSuccess -> {
                    logLockOperationStatus("LATCH_SUCCESS")

                    analytics.trackEvent(
                        "latch_unlatch_command_success",
                        hashMapOf("enabled" to true).withLockDetails(),
                    )
                }

                is LockOperationState.UnlatchingSuccess -> {
                    logLockOperationStatus("LATCH_SUCCESS")

                    analytics.trackEvent(
                        "latch_unlatch_command_success",
                        hashMapOf("enabled" to false).withLockDetails(),
                    )
                }

                is LockOperationState.UnlockError -> {
                    // `localizedMessage` can be null; `withLockDetails` drops null values, so the
                    // event is then sent without a `problem` key.
                    logLockOperationStatus("UNLOCK_FAILURE, reason: ${state.exception.localizedMessage}")

                    analytics.trackEvent(
                        pickByHardwareType(
                            "unlock_command_failure",
                            "latch_unlock_command_failure",
                        ),
                        hashMapOf("problem" to state.exception.localizedMessage).withLockDetails(),
                    )
                }

                is LockOperationState.LockError -> {
                    logLockOperationStatus("LOCK_FAILURE, reason: ${state.exception.localizedMessage}")

                    analytics.trackEvent(
                        "lock_command_failure",
                        hashMapOf("problem" to state.exception.localizedMessage).withLockDetails(),
                    )
                }

                is LockOperationState.LatchingError -> {
                    logLockOperationStatus("LATCH_ERROR, reason: ${state.exception.localizedMessage}")

                    analytics.trackEvent(
                        "latch_unlatch_command_failure",
                        hashMapOf("problem" to state.exception.localizedMessage).withLockDetails(),
                    )
                }

                is LockOperationState.UnlatchingError -> {
                    logLockOperationStatus("UNLATCH_ERROR, reason: ${state.exception.localizedMessage}")

                    analytics.trackEvent(
                        "latch_unlatch_command_failure",
                        hashMapOf("problem" to state.exception.localizedMessage).withLockDetails(),
                    )
                }

                is LockOperationState.UpdatingCommandListVersion -> {
                    // Calibration and command-list events are sent with no properties, so they
                    // carry no lock details.
                    analytics.trackEvent("updating_command_list_version")
                }
                is LockOperationState.CalibrationStart -> {
                    analytics.trackEvent("calibration_start")
                }
                is LockOperationState.CalibrationSetLocked -> {
                    analytics.trackEvent("calibration_set_locked")
                }
                is LockOperationState.CalibrationSetUnlocked -> {
                    analytics.trackEvent("calibration_set_unlocked")
                }
                is LockOperationState.CalibrationNetworkTest -> {
                    analytics.trackEvent("calibration_autotest")
                }
                is LockOperationState.CalibrationError -> {
                    analytics.trackEvent(
                        "calibration_error",
                        hashMapOf("problem" to state.exception.localizedMessage).withLockDetails(),
                    )
                }
                is LockOperationState.LockAwaken -> {
                    // The time from `LockAwaken` is reported as the phone-to-lock connection time.
                    analytics.trackEvent(
                        "phone_connected_to_lock",
                        hashMapOf("timeInMs" to state.ms).withLockDetails(),
                    )
                }
                is LockOperationState.LockConnectionTimeout -> {
                    logLockOperationStatus("CONNECTION_TIMEOUT in ${state.ms} ms")

                    analytics.trackEvent(
                        "lock_connection_timeout",
                        hashMapOf("timeInMs" to state.ms).withLockDetails(),
                    )
                }

                is LockOperationState.ScanningForLockTimeout -> {
                    logLockOperationStatus("SCAN_FOR_LOCK_TIMEOUT in ${state.ms} ms")

                    analytics.trackEvent(
                        "scan_for_lock_timeout",
                        hashMapOf("timeInMs" to state.ms).withLockDetails(),
                    )
                }
                else -> Unit
            }
        }

    private fun logLockOperationStatus(status: String) {
        Logger.debug("LockOperationStatus: $status")
    }

    /**
     * Removes exactly the three keys that `addLockLogInfo` writes into the shared logger extras.
     */
    private fun clearLockInfoLogExtras() {
        LoggerExtraInfo.let {
            it.getInstance().remove("lock_serial_number")
            it.getInstance().remove("lock_uuid")
            it.getInstance().remove("lock_firmware_version")
        }
    }

    /**
     * Writes into the shared `LoggerExtraInfo` instance, so every later log line carries this
     * lock's details until `clearLockInfoLogExtras` removes them.
     */
    private fun addLockLogInfo() {
        LoggerExtraInfo.let {
            it.getInstance().put("lock_serial_number", device.serialNumber.value)
            it.getInstance().put("lock_uuid", device.id.uuid.toString())
            it.getInstance().put("lock_firmware_version", firmwareVersion.toString())
        }
    }

    /**
     * Builds a `GlueHardware` from the serial on each call; the second name is chosen when it
     * reports `isLatch`.
     */
    private fun pickByHardwareType(
        first: String,
        second: String,
    ): String = if (GlueHardware(device.serialNumber.value).isLatch) second else first

    /**
     * An error is logged, and per Rx rules it also ends this subscription. No further
     * connection states arrive until this method is called again.
     */
    fun observeConnectionState() {
        lockRepository.connectionState()
            .subscribeBy(
                onError = { Logger.error(it) },
                onNext = { connectionState.emit(it.value) },
            )
            .addTo(disposables)
    }

    /**
     * Each item first goes through analytics tracking, then through the worker and state side
     * effects, and only then is emitted to the LiveData. An exception thrown in either `doOnNext`
     * becomes `onError`, which logs it and ends the subscription.
     */
    open fun observeLockOperationState() {
        val logTracker = handleLogAndAnalyticsTracking()

        lockRepository.observeLockOperationState()
            .doOnNext(logTracker)
            .doOnNext {
                when (val state = it.value) {
                    is LockOperationState.BatteryLevel -> {
                        // The raw battery value is sent to the worker; the percent conversion is
                        // used only in the log text.
                        Logger.info("Logging WORKER: battery: ${state.battery.toBatteryPercent()}%")

                        enqueueWork(
                            ReportLockInfoWorker.createWorkRequest(
                                deviceUuid = device.id,
                                battery = state.battery,
                            ),
                        )
                    }
                    is LockOperationState.GetFirmwareVersion -> {
                        logFirmwareVersion(state)
                    }
                    is LockOperationState.CommandListVersion -> {
                        logCommandListVersion(state)
                    }
                    is LockOperationState.GetDeviceTime -> {
                        deviceTime = state.timestamp
                    }
                    is LockOperationState.BoltPositionPollEnd -> {
                        // The bolt report uses two clocks: `lockTimestamp` from the lock and
                        // `Clock.now()` from the phone. Both are formatted with the same
                        // `TimeFormatter`.
                        Logger.info("ReportBoltPositionWorker: ${device.id.uuid} for boltStatus: ${state.to}")

                        ReportBoltPositionWorker.buildRequest(
                            lockUUID = device.id.uuid,
                            lockTime = timestampProvider.format(state.lockTimestamp),
                            eventTime = timestampProvider.format(Clock.now()),
                            boltState = state.to,
                        ).also { request ->
                            WorkManager.getInstance().enqueue(request)
                        }
                    }
                    else -> {}
                }
            }
            .subscribeBy(
                onError = { Logger.error(it) },
                onNext = { lockOperationState.emit(it.value) },
            )
            .addTo(disposables)
    }

    /**
     * A fire-and-forget helper for subclasses: the work runs on the execution thread, errors are
     * only logged, and the subscription is cancelled by `clearDisposables`.
     */
    fun Completable.setAndForget() {
        subscribeOn(rxThreads.executionThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(onError = { Logger.error(it) })
            .addTo(disposables)
    }

    fun setLockInfo(
        lockId: String,
        serialNumber: String,
    ) {
        // Replaces any previously attached device, so from here on the stream handlers and
        // analytics refer to the new lock.
        device =
            Device(
                LockId(
                    lockId.toUuid(),
                ),
                SerialNumber(
                    serialNumber,
                ),
            )

        // Only creates the lock; no state streams are observed here, unlike
        // `createLockAndConnect`.
        lockRepository.createLock(device, glueLockConfig)
            .subscribeBy(onError = { Logger.error(it) }, onComplete = {})
            .addTo(disposables)
    }

    /**
     * Scan results compare against `device`, so `setLockInfo` must have run before any result
     * arrives.
     */
    fun startScanBLEDevices() {
        lockScannerRepository.scanDevices()
            .subscribeBy(
                onError = {
                    lockFoundSubject.setValue(false)
                    Logger.error(it)
                },
                onNext = {
                    lockFoundSubject.postValue(
                        it.serialNumber == device.serialNumber.value || it.serialNumber == "DFGlue" || (lockFoundSubject.value ?: false),
                    )
                },
            ).addTo(disposables)
    }

    fun attachToLock(
        lockId: String,
        serialNumber: String,
    ) {
        Logger.info("Attaching to LOCK $serialNumber")
        // `setLockInfo` must come first because `createLockAndConnect(device)` reads the freshly
        // set `device`; together they call `createLock` twice with the same device and config.
        setLockInfo(lockId, serialNumber)
        createLockAndConnect(device)
    }

    fun clearDisposables() {
        Logger.info("clearing DISPOSABLE")
        disposables.clear()
    }

    /**
     * Both streams are subscribed only after `createLock` completes, connection state first. If
     * creation fails the error is logged and nothing is observed.
     */
    open fun createLockAndConnect(device: Device) {
        lockRepository.createLock(device, glueLockConfig)
            .doOnComplete { observeConnectionState() }
            .doOnComplete { observeLockOperationState() }
            .subscribeBy(onError = { Logger.error(it) }, onComplete = {})
            .addTo(disposables)
    }

    /** Lets go of the lock: its details leave the log extras. Subclasses also disconnect. */
    open fun detach() {
        clearLockInfoLogExtras()
    }

    /**
     * Besides clearing the log extras, this tells the scanner repository to stop scanning; it does
     * not dispose the scan subscription in `disposables`.
     */
    open fun stopScanAndClearLogInfo() {
        clearLockInfoLogExtras()
        lockScannerRepository.stopScan()
    }

    // Copies the analytics properties and adds the lock's details and, when known, the user's role
    fun <K : String, V> HashMap<K, V>.withLockDetails(): HashMap<String, Any> =
        hashMapOf<String, Any>().apply {
            // Null values are skipped while copying; for example, `hashMapOf("problem" to null)`
            // yields only the lock keys plus the role.
            this@withLockDetails.forEach { entry ->
                entry.value?.let { put(entry.key, it) }
            }
            // These keys are written after the copy, so a caller's key with the same name is
            // overwritten.
            put("lock_serial_number", device.serialNumber.value)
            // The UUID object itself is stored here, whereas the log extras store its string form.
            put("lock_uuid", device.id.uuid)
            put("lock_firmware_version", firmwareVersion.toString())
            if (this@BaseDeviceOperatorViewModel::roleForUser.isInitialized) {
                put("role", roleForUser.name)
            }
        }
}
