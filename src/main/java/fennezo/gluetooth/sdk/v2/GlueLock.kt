/*
 * Drives a Bluetooth smart lock. It connects to and wakes the lock, logs in with a one-time key,
 * sends lock, unlock, latch, calibration and sensor commands, polls the bolt position and runs
 * firmware upgrades through a bootloader named DFGlue. Every outcome is pushed as a
 * LockOperationState into one subject. onPacket turns incoming command replies into states, and
 * onOperationState listens to the same subject and reacts with timed disconnects, key prefetching,
 * bolt polling and the DFU steps. An authenticated operation runs in this order: fetch a key and
 * command list, check and update the command list, log in and consume the key, then run the
 * operation, retrying on key and login errors. Packet and state handling are only subscribed in
 * postConnection, so states emitted before it go unhandled.
 */
package fennezo.gluetooth.sdk.v2

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri

import com.polidea.rxandroidble2.exceptions.BleCannotSetCharacteristicNotificationException

import xa.FirmwareVersion
import fennezo.gluetooth.sdk.TimeProvider

import app.dates.Clock as Dates
import app.dates.DateWindow as Duration
import app.dates.plus

import fennezo.gluetooth.sdk.BaseBleDevice
import db.LockDeviceFinder as DeviceLocator
import fennezo.gluetooth.sdk.core.extensions.hexToByteArray
import fennezo.gluetooth.sdk.core.extensions.toDate
import fennezo.gluetooth.sdk.core.extensions.toInt
import fennezo.gluetooth.sdk.core.extensions.toTimestamp
import fennezo.gluetooth.sdk.core.extensions.toUnsignedInt
import fennezo.gluetooth.sdk.domain.GlueHardware
import fennezo.gluetooth.sdk.domain.exceptions.GluetoothException
import fennezo.gluetooth.sdk.domain.features.lock.BoltState
import fennezo.gluetooth.sdk.domain.features.lock.DoorState
import fennezo.gluetooth.sdk.domain.features.lock.KeyRepository
import fennezo.gluetooth.sdk.domain.features.lock.LockOperation
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import fennezo.gluetooth.sdk.v2.dfu.DfuService
import fennezo.gluetooth.sdk.v2.hub.RemoteOperationsRepository
import fennezo.gluetooth.sdk.v2.internals.FrameBuilder
import fennezo.gluetooth.sdk.v2.internals.LockOperationException
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol
import fennezo.gluetooth.sdk.v2.internals.ble.BLECommandSender as BleCommandDispatcher
import fennezo.gluetooth.sdk.v2.internals.ble.Characteristic
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
import fennezo.gluetooth.sdk.v2.internals.ble.LockByteResponseCode

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import lockmodel.LockCommand as LockCommandList
import lockmodel.LockConfig
import lockdata.LockData
import lockmodel.Device as LockInfo
import lockmodel.LockKey


import no.nordicsemi.android.dfu.DfuProgressListener
import no.nordicsemi.android.dfu.DfuServiceController
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

import org.reactivestreams.Publisher

import hub.setup.TimedResult as RemoteOperationStatus

import rx.applyCompletableSchedulers
import rx.applyObservableSchedulers
import rx.applySingleSchedulers

import timber.log.Timber

import timing.Stopwatch

import utils.isNull

/**
 * Implementation of the GlueLock V2.
 */
class GlueLock private constructor(
    private val context: Context,
    lockInfo: LockInfo,
    private val deviceLocator: DeviceLocator,
    private val keyRepository: KeyRepository,
    private val remoteOperations: RemoteOperationsRepository,
    config: LockConfig,
) : BaseBleDevice(lockInfo, config, deviceLocator) {

    companion object {
        /**
         * The constructor is private, so this factory is the only way to build a lock from outside
         * the class.
         */
        fun create(
            context: Context,
            lockInfo: LockInfo,
            deviceLocator: DeviceLocator,
            keyRepository: KeyRepository,
            remoteOperations: RemoteOperationsRepository,
            config: LockConfig
        ): GlueLock =
                GlueLock(
                    context,
                    lockInfo,
                    deviceLocator,
                    keyRepository,
                    remoteOperations,
                    config
                )
    }

    /**
     * Prefetch keys when key iteration is enabled and the lock id is known
     */
    init {
        val shouldEagerlyDownloadKeys = config.keyIteration &&
            lockInfo.id.uuid != UUID(0, 0)
        // This block runs before the properties declared below it are initialized, so
        // eagerlyCacheKeys may only reach constructor parameters and base-class state such as
        // config and lockInfo.
        if (shouldEagerlyDownloadKeys) {
            eagerlyCacheKeys()
        }
    }

    /**
     * Dispatcher for all BLE commands for this device
     */
    private val bleCommandDispatcher: BleCommandDispatcher by lazy {
        Timber.i("papertrail: bleOperator")
        // Built once, on first access, from whatever connectionObservable and indicationObservable
        // hold at that moment, and those objects are kept afterwards. postConnection assigns
        // indicationObservable just before handleBLEPacketsReceived first touches this property.
        BleCommandDispatcher(
            connectionObservable,
            frameBuilder,
            Characteristic.LOCK_PROTOCOL,
            Characteristic.LOCK_PROTOCOL,
            deviceType(),
            indicationObservable
        )
    }

    /**
     * Single stream for every state this lock reports. As a PublishSubject it replays nothing, so
     * a subscriber misses every state emitted before it subscribed.
     */
    private val operationStates: PublishSubject<Notification<LockOperationState>> =
        PublishSubject.create<Notification<LockOperationState>>()

    /**
     * Supplies the time sent to the lock
     */
    private val connectionHelper: TimeProvider = TimeProvider()

    /**
     * Different timers used for measurements
     */
    private val unlockTimer: Stopwatch = Stopwatch()
    /**
     * Started in connectWithTimeout, so the success states report the time since the connection
     * attempt here, and the time since the operation started through unlockTimer.
     */
    private val lockTimer: Stopwatch = Stopwatch()
    /**
     * Started when scanning begins; its elapsed time goes into ScanningForLockTimeout and
     * LockConnectionTimeout.
     */
    private val scanTimer: Stopwatch = Stopwatch()
    internal val operationTimer: Stopwatch = Stopwatch()

    /**
     * Builds frames for the commands you send
     */
    private val frameBuilder = FrameBuilder()

    /**
     * Polling
     */
    private var boltPollTimer: Stopwatch = Stopwatch()
    /**
     * Bolt state recorded at PollStart and paired with the final state in BoltPositionPollEnd;
     * only onBoltPositionState assigns it.
     */
    private lateinit var startingPositionBoldState: BoltState
    /**
     * Latest reading during a poll; null means this poll has no reading yet.
     */
    private var boltState: BoltState? = null
    private var boltPollingStarted = false
    /**
     * Set by pollBoltPosition; while true, bolt replies feed the poll instead of being reported as
     * BoltPositionState.
     */
    private var boltPollingActive = false
    /**
     * Set once a change has produced PollEnd, so finishBoltPositionPolling does not emit a second
     * PollEnd for the same poll.
     */
    private var boltPositionReached = false

    /**
     * DFU
     */
    private val dfuProgressListener = object : DfuProgressListener {
        override fun onDeviceConnecting(deviceAddress: String) {
            // NOOP
        }

        override fun onDfuProcessStarted(deviceAddress: String) {
            // NOOP
        }

        override fun onProgressChanged(
            deviceAddress: String,
            percent: Int,
            speed: Float,
            avgSpeed: Float,
            currentPart: Int,
            partsTotal: Int
        ) {
            // Progress becomes a DFUProgress state; the percentage is kept as is and both speeds
            // go through roundToTwoDecimals.
            emitStateFor(
                LockOperationState.DFUProgress(
                    percent,
                    roundToTwoDecimals(speed), roundToTwoDecimals(avgSpeed)
                )
            )
        }

        override fun onDeviceConnected(deviceAddress: String) {
            // NOOP
        }

        override fun onFirmwareValidating(deviceAddress: String) {
            // NOOP
        }

        override fun onEnablingDfuMode(deviceAddress: String) {
            // NOOP
        }

        override fun onDeviceDisconnected(deviceAddress: String) {
            // NOOP
        }

        override fun onDfuProcessStarting(deviceAddress: String) {
            // NOOP
        }

        // macAddress holds the value lockInfo.name had when connectWithTimeoutForGL05 fell back to
        // the bootloader name. It stays null when no fallback ran, and then the name is left
        // unchanged.
        override fun onDfuCompleted(deviceAddress: String) {
            // restore the name the lock had before it was renamed for DFU
            macAddress?.let {
                lockInfo.name = it
            }
            // This DFUFinished carries a fixed FirmwareVersion, not one read from the lock.
            // onOperationState then clears dfuUpgradeInProgress and disconnects after 2 seconds.
            emitStateFor(LockOperationState.DFUFinished(FirmwareVersion(69, 69)))
        }

        override fun onDfuAborted(deviceAddress: String) {
            // Aborts and errors both end in DFUProblem, which onOperationState answers by clearing
            // dfuUpgradeInProgress and disconnecting after 2 seconds.
            emitStateFor(LockOperationState.DFUProblem(GluetoothException.DFUException("Error upgrading: DFU aborted")))
        }

        override fun onError(
            deviceAddress: String,
            error: Int,
            errorType: Int,
            message: String?
        ) {
            // Only the library's message text is passed on; the numeric error and errorType are
            // dropped.
            emitStateFor(LockOperationState.DFUProblem(GluetoothException.DFUException("Error upgrading: $message")))
        }

        override fun onDeviceDisconnecting(deviceAddress: String?) {
            // NOOP
        }
    }

    /**
     * Handles DFU and bootloader functionality
     */
    private var dfuServiceController: DfuServiceController? = null
    /**
     * Set from each GET_FIRMWARE_VERSION reply in onPacket. afterSuccessfulOperation reads it for
     * V3 hardware and needs it set by then.
     */
    private var firmwareVersion: FirmwareVersion? = null
    /**
     * True from DFUConfirmUpgrade until DFUFinished or DFUProblem. While it is true, a
     * GetFirmwareVersion state is turned into DFUFinished.
     */
    private var dfuUpgradeInProgress: Boolean = false
    /**
     * Zip path given to upgradeFirmware. As a lateinit it must be assigned before a DFULockFound
     * state reaches onOperationState, which reads it to start the upload.
     */
    private lateinit var zipPathFirmware: String
    /**
     * Holds the value of lockInfo.name saved by the bootloader fallback in
     * connectWithTimeoutForGL05, for onDfuCompleted to restore.
     */
    private var macAddress: String? = null

    /**
     * Time reported by the lock
     */
    private var lockDeviceTime: Date? = null

    /**
     * Calibration stuff
     */
    private var calibrationStep: CalibrationStep =
        CalibrationStep.NONE

    /**
     * Deferred so postConnection runs at subscription time, against the connection that exists
     * then.
     */
    override fun postConnectionAction(): Completable = Completable.defer { postConnection(this) }

    /**
     * The zip path is stored first because the later DFULockFound handling reads it. A lock
     * already named DFGlue gets DFUEntered at once; any other lock is sent the enter-DFU frame,
     * and its FIRMWARE_ENTER_DFU_MODE reply emits DFUEntered in onPacket. In both cases
     * onOperationState then scans for DFGlue and starts the upload once it is found.
     */
    fun upgradeFirmware(zipPath: String): Completable {
        this@GlueLock.zipPathFirmware = zipPath

        return if (isDFGlue()) {
            Timber.d("Already in DFU mode, going straight to upgrade")
            this@GlueLock.emitStateFor(LockOperationState.DFUEntered)
            Completable.complete()
        } else {
            Timber.d("enterDFUMode")
            // need to go into bootloader mode first
            sendDefer(frameBuilder.enterDfuMode())
        }
    }

    /**
     * Clears queued commands before waking; a DFGlue-named device gets no wake-up. Otherwise the
     * first wakeUpLock reply completes and an error fails. The inner subscription lives in
     * connectionDisposables rather than in the returned Completable, so disposing the caller's
     * subscription does not stop it.
     */
    private fun wakeUpAfterGL05Connection(lock: GlueLock): Completable {
        lock.commandQueue.clear()
        return if (lock.isDFGlue()) {
            Completable.complete()
        } else {
            Completable.create { emitter ->
                lock.emitStateFor(LockOperationState.WakingUpLock)
                lock.wakeUpLock()
                    .subscribeBy(
                        onError = { emitter.onError(it) },
                        onNext = { emitter.onComplete() }
                    ).addTo(lock.connectionDisposables)
            }
        }
    }

    /**
     * A GluetoothException passes through unchanged. Anything else is wrapped in UnknownException,
     * with a fixed message when the throwable has no localized message.
     */
    private fun toGluetoothException(e1: Throwable): GluetoothException =
        e1 as? GluetoothException
            ?: GluetoothException.UnknownException(e1.localizedMessage ?: "unknown error message", e1)

    /**
     * Maps elapsed milliseconds onto the lock's own clock: a lock time of 10:00:00.000 plus 2500
     * ms gives 10:00:02.500. A DEVICE_GET_TIME reply must have set lockDeviceTime first, or the
     * non-null assertion throws.
     */
    private fun lockTimeAfter(millis: Long): Date {
        return lockDeviceTime!! + Duration(Calendar.MILLISECOND, millis.toInt())
    }

    /**
     * Unlike the GL05 path, this one applies its own connectionTimeout in seconds and has no
     * bootloader fallback. A connect error is reported by onNonGL05ConnectError and then
     * propagates; the wake-up runs only after a connection.
     */
    private fun connectWithTimeoutForNonGL05(): Completable {
        emitStateFor(LockOperationState.ScanningToConnect(config.scanTimeout))
        scanTimer.start()
        return super.connect()
            .timeout(config.connectionTimeout, TimeUnit.SECONDS)
            .doOnError(::onNonGL05ConnectError)
            .andThen(Completable.defer { wakeUpAfterNonGL05Connection(this) })
    }

    /**
     * Only timeouts produce a state; other connect errors reach the subscriber without one.
     */
    private fun onNonGL05ConnectError(e: Throwable) {
        if (e is TimeoutException) {
            emitStateFor(LockOperationState.ScanningForLockTimeout(scanTimer.elapsed()))
        }
    }

    /**
     * Clears queued commands, emits WakingUpLock and wakes the lock the way its hardware needs: V0
     * through wakeUpV0Lock, others through wakeUpLock. Each is limited to wakeUpTimeout seconds.
     * The timeout sits after the wake-up method's own doOnError, so a timeout skips
     * handleWakeUpErrors and reaches only onV0WakeUpError or onWakeUpError.
     */
    private fun wakeUpAfterNonGL05Connection(lock: GlueLock): Completable {
        lock.commandQueue.clear()
        return Completable.create { emitter ->
            lock.emitStateFor(LockOperationState.WakingUpLock)
            if (GlueHardware(lock.lockInfo.name).isLockV0) {
                lock.wakeUpV0Lock()
                    .timeout(lock.config.wakeUpTimeout, TimeUnit.SECONDS)
                    .doOnError(::onV0WakeUpError)
                    .subscribeBy(
                        onError = {
                            emitter.onError(it)
                        },
                        onNext = {
                            emitter.onComplete()
                        }
                    ).addTo(lock.connectionDisposables)

                emitter.onComplete()
            } else {
                lock.wakeUpLock()
                    .timeout(lock.config.wakeUpTimeout, TimeUnit.SECONDS)
                    .doOnError(::onWakeUpError)
                    .subscribeBy(
                        onError = {
                            emitter.onError(it)
                        },
                        onNext = {
                            emitter.onComplete()
                        }
                    ).addTo(lock.connectionDisposables)
            }
        }
    }

    /**
     * A timeout reports LockConnectionTimeout with the scan time. A notification setup failure
     * reports GeneralLockError and schedules a one-second disconnect. Other errors emit nothing
     * here.
     */
    private fun onV0WakeUpError(e: Throwable) {
        when (e) {
            is TimeoutException ->
                emitStateFor(LockOperationState.LockConnectionTimeout(scanTimer.elapsed()))
            is BleCannotSetCharacteristicNotificationException -> {
                emitStateFor(LockOperationState.GeneralLockError(toGluetoothException(e)))
                disconnectOnPurpose()
            }
        }
    }

    /**
     * Other errors have already been reported by handleWakeUpErrors inside wakeUpLock, so only the
     * timeout, which bypasses it, is reported here.
     */
    private fun onWakeUpError(e: Throwable) {
        if (e is TimeoutException) {
            emitStateFor(LockOperationState.LockConnectionTimeout(scanTimer.elapsed()))
        }
    }

    /**
     * During a poll, readings A, A, B play out like this. The first only stores A. The second
     * equals it and polling has not started, so A becomes the start and PollStart(A) is emitted.
     * The third differs, so PollEnd(A, B, time on the lock's clock) is emitted, polling stops and
     * a disconnect follows after one second. Further equal readings after the start emit nothing.
     * Outside polling, each reading becomes a BoltPositionState.
     */
    private fun onBoltPositionState(state: BoltState) {
        if (boltPollingActive) {
            when {
                // first reading of the poll
                this.boltState.isNull() -> {
                    this.boltState = state
                }
                // the bolt moved, polling is done
                this.boltState != state -> {
                    this.boltState = state
                    boltPollTimer.stop()
                    val date = lockTimeAfter(boltPollTimer.elapsed())
                    emitStateFor(
                        LockOperationState.BoltPositionPollEnd(
                            startingPositionBoldState,
                            state,
                            date
                        )
                    )
                    boltPositionReached = true
                    stopBoltPositionPolling()
                    disconnectOnPurpose()
                }
                !boltPollingStarted -> {
                    startingPositionBoldState = state
                    emitStateFor(LockOperationState.BoltPositionPollStart(state))
                    boltPollingStarted = true
                }
            }
        } else {
            // we are not polling
            emitStateFor(LockOperationState.BoltPositionState(state))
        }
    }

    /**
     * Fetches a key and command list, logs in and then runs the operation. retryWhen resubscribes
     * the whole chain, including the key and command-list Singles, after key and login errors.
     * onError only sees the error left after the retries; notification setup failures also
     * schedule a disconnect.
     */
    @SuppressLint("TimberArgCount")
    private fun performAuthenticatedOperation(
        opThatRequiresAuth: Completable,
        onError: (Throwable) -> Unit = {}
    ): Completable {
        // Emitted when this method is called. Its callers reach it from inside Completable.defer,
        // so in practice that is at subscription.
        emitStateFor(LockOperationState.StartOperation)
        return getKeyAndCommandList()
            .flatMapCompletable { lockData -> loginAndRun(this, opThatRequiresAuth, lockData) }
            .retryWhen { errors -> retryAuthenticatedOpFor(this, errors) }
            .applyCompletableSchedulers()
            .doOnError { e1 -> onAuthenticatedOperationError(this, onError, e1) }
    }

    /**
     * Emits GettingKeys, updates the lock's command list if the version check asks for it, logs
     * in, and only then subscribes the operation. No frame of opThatRequiresAuth is sent before
     * login completes.
     */
    private fun loginAndRun(
        lock: GlueLock,
        opThatRequiresAuth: Completable,
        lockData: LockData
    ): Completable {
        lock.emitStateFor(LockOperationState.GettingKeys)

        // The command list arrives as hex text and is decoded to bytes before it can be sent.
        return lock.tryToUpdateCommandListAndLogin(
            lockData.lockCommandList.version,
            lockData.lockCommandList.commandList.hexToByteArray(),
            lockData
        )
            .andThen(opThatRequiresAuth)
    }

    private fun retryAuthenticatedOpFor(lock: GlueLock, errors: Flowable<Throwable>): Publisher<*> =
        lock.retryAuthenticatedOp(errors)

    /**
     * Logs the error, schedules a disconnect for notification setup failures, then hands the error
     * to the caller's handler.
     */
    private fun onAuthenticatedOperationError(
        lock: GlueLock,
        onError: (Throwable) -> Unit,
        e: Throwable
    ) {
        Timber.e("GlueLock: performAuthenticatedOperation: ${e.message}")
        if (lock.isCharacteristicWriteFailure(e)) {
            lock.disconnectOnPurpose()
        }
        onError(e)
    }

    /**
     * Wraps the lock command in the authenticated flow. On failure each local operation gets its
     * own error state, which onOperationState turns into a 200 ms disconnect and a key prefetch.
     */
    private fun performLockOperation(operation: LockOperation): Completable {
        Timber.d("GlueLock: operateLock: ${operation.name}")

        return performAuthenticatedOperation(
            Completable.defer { sendLockOperation(this, operation) },
            {
                val e1 = toGluetoothException(it)
                when (operation) {
                    LockOperation.AUTO_LOCK -> emitStateFor(
                        LockOperationState.AutoLockingError(
                            e1
                        )
                    )
                    LockOperation.LOCK -> emitStateFor(LockOperationState.LockError(e1))
                    LockOperation.AUTO_UNLOCK -> emitStateFor(
                        LockOperationState.AutoUnlockingError(
                            e1
                        )
                    )
                    LockOperation.UNLOCK -> emitStateFor(LockOperationState.UnlockError(e1))
                    LockOperation.LATCH -> emitStateFor(LockOperationState.LatchingError(e1))
                    LockOperation.UNLATCH -> emitStateFor(LockOperationState.UnlatchingError(e1))
                    else -> {
                        // remote operations are not reported here
                    }
                }
                // A login or unknown-user error clears the stored key state for this lock and then
                // fetches the next access key with the flag true. This runs detached and its
                // errors are dropped.
                if (e1 is GluetoothException.LockLoginException || e1 is GluetoothException.LockUserNotFoundException) {
                    Timber.i("LockLoginException thrown, will wipe and get new keys ahead of time")
                    keyRepository.clearState(lockInfo.id).andThen(
                        keyRepository.getNextAccessKey(
                            lockInfo,
                            true,
                            config.keyIteration
                        )
                    ).subscribeBy(onError = {})
                }
            }
        )
    }

    private fun sendLockOperation(lock: GlueLock, operation: LockOperation): Completable {
        // V3 hardware with bolt polling on sends an enable-bolt-position frame before the
        // operation frame.
        val doubleReset = GlueHardware(lock.lockInfo.name).isLockV3 && lock.config.boltPositionPolling

        val before = if (doubleReset) lock.enableBoltPosition() else Completable.complete()
        // LOCK and AUTO_LOCK share the lock frame, and UNLOCK and AUTO_UNLOCK share the unlock
        // frame. The AUTO variants differ only in the states reported afterwards.
        val packet = when (operation) {
            LockOperation.AUTO_LOCK, LockOperation.LOCK -> lock.frameBuilder.lock()
            LockOperation.AUTO_UNLOCK, LockOperation.UNLOCK -> lock.frameBuilder.unlock()
            LockOperation.LATCH -> lock.frameBuilder.enableLatchMode()
            LockOperation.UNLATCH -> lock.frameBuilder.disableLatchMode()
            LockOperation.REMOTE_LOCK -> TODO("Cant happen")
            LockOperation.REMOTE_UNLOCK -> TODO("Cant happen")
            LockOperation.REMOTE_LATCH -> TODO("Cant happen")
            LockOperation.REMOTE_UNLATCH -> TODO("Cant happen")
        }
        // The event and success bookkeeping run only after the operation frame's send completes.
        return before
            .andThen(lock.send(packet))
            .doOnComplete { onLockOperationComplete(lock, operation) }
    }

    /**
     * Records the event with the lock's last reported time, or the phone's time when no
     * DEVICE_GET_TIME reply has arrived. Both timers are stopped before their elapsed values go
     * into LockSuccess or UnlockSuccess.
     */
    private fun onLockOperationComplete(
        lock: GlueLock,
        operation: LockOperation
    ) {
        val useTime = if (lock.lockDeviceTime.isNull()) {
            Dates.now
        } else {
            lock.lockDeviceTime!!
        }
        lock.keyRepository.sendLockEvent(
            lock.lockInfo.id,
            operation,
            useTime
        )
        lock.unlockTimer.stop()
        lock.lockTimer.stop()

        when (operation) {
            LockOperation.AUTO_LOCK -> lock.emitStateFor(LockOperationState.AutoLockingSuccess)
            LockOperation.LOCK -> lock.emitStateFor(
                LockOperationState.LockSuccess(
                    lock.lockTimer.elapsed(),
                    lock.unlockTimer.elapsed()
                )
            )
            LockOperation.AUTO_UNLOCK -> lock.emitStateFor(
                LockOperationState.AutoUnlockingSuccess
            )
            LockOperation.UNLOCK -> lock.emitStateFor(
                LockOperationState.UnlockSuccess(
                    lock.lockTimer.elapsed(),
                    lock.unlockTimer.elapsed()
                )
            )
            LockOperation.LATCH -> lock.emitStateFor(LockOperationState.LatchingSuccess)
            LockOperation.UNLATCH -> lock.emitStateFor(LockOperationState.UnlatchingSuccess)
            else -> {
                // remote operations are not reported here
            }
        }
    }

    /**
     * Waits delayMillis, then ends any bolt poll and disconnects. The subscription is not kept in
     * any container, so nothing in this class cancels a scheduled disconnect.
     */
    @SuppressLint("CheckResult")
    private fun disconnectOnPurpose(delayMillis: Long = 1000L) {
        Timber.d("DISCONNECTING ON PURPOSE")
        Completable.complete()
            .delay(delayMillis, TimeUnit.MILLISECONDS)
            .andThen(Completable.defer { disconnectAfterPolling(this) })
            .subscribeBy(onComplete = {})
    }

    /**
     * The disconnect is scheduled boltPollingDuration seconds ahead, so 10 gives 10000 ms. A
     * bolt-state request goes out immediately and then every second. Replies return through
     * onPacket into onBoltPositionState. All these subscriptions sit in pollingDisposables, which
     * stopBoltPositionPolling clears.
     */
    private fun pollBoltPosition() {
        boltPollingActive = true
        disconnectOnPurpose(config.boltPollingDuration * 1000L)
        Flowable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeBy(
                onError = {
                    Timber.i("onError from INTERVAL ${it.localizedMessage}")
                    finishBoltPositionPolling()
                },
                onNext = {
                    getBoltPositionState()
                        .subscribeOn(Schedulers.io())
                        .subscribeBy(onError = {})
                        .addTo(pollingDisposables)
                }
            )
            .addTo(pollingDisposables)
    }

    /**
     * Sets up notifications on the lock protocol characteristic and stores them in
     * indicationObservable before handleBLEPacketsReceived builds the lazy dispatcher from that
     * property. Packet handling and state handling start here. Connection-state changes are
     * tracked in disconnectDisposables, and their errors are only logged.
     */
    private fun postConnection(lock: GlueLock): Completable {
        Timber.i("papertrail: postConnectionAction")

        val observable = lock.connectionObservable
            .flatMap { it.setupNotification(Characteristic.LOCK_PROTOCOL.uuid) }

        lock.indicationObservable = observable

        lock.handleBLEPacketsReceived()
        lock.handleOperationStates()
        lock.observeConnectionStateChanges().subscribeBy(onError = { Timber.e(it) }).addTo(lock.disconnectDisposables)

        return Completable.complete()
    }

    /**
     * Polling is closed before the disconnect, which can emit a final BoltPositionPollEnd when the
     * bolt never moved.
     */
    private fun disconnectAfterPolling(lock: GlueLock): Completable {
        lock.finishBoltPositionPolling()
        return lock.disconnect()
    }

    /**
     * The DFU library reports to registered listeners only; without this call dfuProgressListener
     * receives no callbacks, so no DFUProgress or library-side DFUFinished or DFUProblem is
     * emitted.
     */
    fun registerDfuProgressListener() {
        DfuServiceListenerHelper.registerProgressListener(context, dfuProgressListener)
    }

    /**
     * op() runs here, at subscription, to build the caller's Completable, which is subscribed only
     * after login.
     */
    private fun doAuthOpDeferred(
        lock: GlueLock,
        op: () -> Completable,
        onError: (Throwable) -> Unit
    ): Completable {
        return lock.performAuthenticatedOperation(op())
            .doOnError { onAuthOpError(onError, it) }
    }

    private fun onAuthOpError(
        onError: (Throwable) -> Unit,
        e1: Throwable
    ) {
        Timber.e("GlueLock: onError", e1)
        onError(e1)
    }

    /**
     * Remote operations go through the hub repository by the lock's UUID, with no Bluetooth
     * connection or login here.
     */
    fun remoteLock(): Flowable<RemoteOperationStatus> {
        return remoteOperations.lock(lockInfo.id.uuid)
    }

    fun remoteUnlock(): Flowable<RemoteOperationStatus> {
        return remoteOperations.unlock(lockInfo.id.uuid)
    }

    fun remoteLatch(): Flowable<RemoteOperationStatus> {
        return remoteOperations.latch(lockInfo.id.uuid)
    }

    fun remoteUnlatch(): Flowable<RemoteOperationStatus> {
        return remoteOperations.unlatch(lockInfo.id.uuid)
    }

    /**
     * Counts the stored keys left for this lock's name and, when needsMoreKeys agrees, downloads
     * more on the io scheduler. A local CompositeDisposable holds both subscriptions. It is
     * disposed when either step fails or the download completes, and left alone when no keys are
     * needed.
     */
    private fun eagerlyCacheKeys() {
        val eagerlyDownloadKeysDisposable = CompositeDisposable()

        keyRepository
            .availableKeysCount(lockInfo.name)
            .map { needsMoreKeys(this, it) }
            .subscribeBy(
                onError = {
                    eagerlyDownloadKeysDisposable.dispose()
                },
                onSuccess = {
                    if (it) {
                        Timber.i("Need to eagerlyDownloadedKeys for ${lockInfo.name}")
                        keyRepository
                            .eagerlyDownloadAndStoreKeys(lockInfo)
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(
                                onError = {
                                    eagerlyDownloadKeysDisposable.dispose()
                                },
                                onComplete = {
                                    eagerlyDownloadKeysDisposable.dispose()
                                }
                            )
                            .addTo(eagerlyDownloadKeysDisposable)
                    }
                }
            )
            .addTo(eagerlyDownloadKeysDisposable)
    }

    /**
     * True at or below the threshold: with minimumKeyCountToTriggerMore at 5, a count of 5 or
     * fewer triggers a download and 6 does not.
     */
    private fun needsMoreKeys(
        lock: GlueLock,
        it: Int
    ): Boolean {
        return it <= lock.config.minimumKeyCountToTriggerMore
    }

    /**
     * Closes a poll that ended without a change. If polling was active, no PollEnd was sent and a
     * reading exists, PollEnd is emitted with the last reading as the final state. The reading and
     * all flags are then reset in every case, so the next poll starts fresh.
     */
    private fun finishBoltPositionPolling() {
        if (boltPollingActive && !boltPositionReached) {
            val state = boltState
            if (state != null) {
                boltPollTimer.stop()
                val date = lockTimeAfter(boltPollTimer.elapsed())
                emitStateFor(
                    LockOperationState.BoltPositionPollEnd(
                        startingPositionBoldState,
                        state,
                        date
                    )
                )
            }
        }

        // disconnect
        boltState = null
        boltPollingActive = false
        boltPollingStarted = false
        boltPositionReached = false
    }

    /**
     * onNext on a PublishSubject delivers synchronously, so subscribers, including
     * onOperationState, run inside this call on the caller's thread.
     */
    internal fun emitStateFor(state: LockOperationState) {
        operationStates.onNext(state.asNotif())
    }

    /**
     * Pairs each error with an attempt number from 1 to 5. checkAuthRetry rethrows on attempt 5,
     * or at once for errors unrelated to keys or login, and that ends the retry with the error.
     * Otherwise a new access key and then a command list are fetched, and their emission tells
     * retryWhen to resubscribe. At most four retries follow the first failure.
     */
    private fun retryAuthenticatedOp(errors: Flowable<Throwable>): Flowable<LockCommandList> {
        return errors.zipWith(
            Flowable.range(1, 5),
            BiFunction<Throwable, Int, Int> { e1, c ->
                checkAuthRetry(this, e1, c)
            }
        ).flatMapSingle {
            fetchNextAccessKey(this, it)
        }.flatMapSingle {
            fetchLockCommandList(this, it)
        }
    }

    /**
     * A KEY_EXPIRED response on attempt 2 returns 2 and is retried. The same response on attempt 5
     * is rethrown. A timeout on attempt 1 is rethrown at once.
     */
    private fun checkAuthRetry(
        lock: GlueLock,
        it: Throwable,
        c: Int
    ): Int {
        // only key and login related errors are retried, with fresh keys
        val nonRetryable = !(
            lock.isKeyExpired(it) ||
                lock.isLockLoginError(it) ||
                lock.isLockUserNotFound(it) ||
                lock.isIndexOutOfBounds(it)
            )
        if (c > 4 || nonRetryable) {
            // propagate the error so the consumer hears about it
            throw it
        }
        return c
    }

    /**
     * Fetches the next access key with the flag true and the lock's keyIteration setting, on the
     * schedulers applySingleSchedulers sets.
     */
    private fun fetchNextAccessKey(
        lock: GlueLock,
        it: Int
    ): SingleSource<LockKey> {
        // generate new keys
        return lock
            .keyRepository
            .getNextAccessKey(
                lock.lockInfo,
                true,
                lock.config.keyIteration
            )
            .applySingleSchedulers()
    }

    /**
     * Fetches the command list with the flag true; for retryWhen only its arrival matters.
     */
    private fun fetchLockCommandList(
        lock: GlueLock,
        it: LockKey
    ): SingleSource<LockCommandList> {
        return lock.keyRepository
            .getLockCommandList(
                lock.lockInfo,
                true
            )
            .applySingleSchedulers()
    }

    /**
     * Works like retryAuthenticatedOp but for the command-list update. The range runs to 15, yet
     * checkCommandListRetry rethrows once the count passes 4, so at most four retries happen, each
     * 500 ms after its failure.
     */
    private fun retryCommandListUpdate(errors: Flowable<Throwable>): Flowable<Long> {
        return errors.zipWith(
            Flowable.range(1, 15),
            BiFunction<Throwable, Int, Int> { e1, c ->
                checkCommandListRetry(this, e1, c)
            }
        ).flatMap {
            retryDelay(it)
        }
    }

    /**
     * Only notification setup failures and IndexOutOfBoundsException are retried. A write failure
     * on attempt 3 returns 3 and waits 500 ms; any other error is rethrown at once.
     */
    private fun checkCommandListRetry(
        lock: GlueLock,
        it: Throwable,
        c: Int
    ): Int {
        // characteristic write failures and index errors are retried
        val retryable = lock.isCharacteristicWriteFailure(it) ||
            lock.isIndexOutOfBounds(it)
        if (c > 4 || !retryable) {
            // propagate the error so the consumer hears about it
            throw it
        }
        return c
    }

    /**
     * The attempt number does not change the delay; every retry waits 500 ms.
     */
    private fun retryDelay(it: Int): Publisher<Long> {
        return Flowable.timer(500, TimeUnit.MILLISECONDS)
    }

    private fun scanForDFGlue(): Completable {
        return Completable.defer { startDFGlueScan(this) }
    }

    /**
     * Starts a scan for a device named DFGlue, limited to scanTimeout, and returns a Completable
     * that is already complete. The result arrives only as DFULockFound or DFUProblem, and
     * DFULockFound then drives startDfu from onOperationState. The scan's subscription is kept in
     * scanDisposables.
     */
    private fun startDFGlueScan(lock: GlueLock): Completable {
        lock.deviceLocator.findDevice(
            "DFGlue",
            lock.config.scanTimeout
        )
            .subscribeBy(
                onError = { e ->
                    lock.emitStateFor(LockOperationState.DFUProblem(lock.toGluetoothException(e)))
                },
                onSuccess = { lockDevice ->
                    lock.emitStateFor(LockOperationState.DFULockFound(lockDevice.name.orEmpty(), lockDevice.macAddress))
                }
            )
            .addTo(lock.scanDisposables)
        return Completable.complete()
    }

    private fun send(packet: BLEProtocol.Packet): Completable =
        bleCommandDispatcher.sendCommandCompletable(packet)

    /**
     * Deferred so the lazy dispatcher, and through it the connection, is touched only when the
     * caller subscribes. The public one-frame methods below go through here.
     */
    private fun sendDefer(packet: BLEProtocol.Packet): Completable = Completable.defer {
        sendDeferred(this, packet)
    }

    /**
     * Combines the next access key and the lock's command list into LockData. Single.zip fails if
     * either source fails. Only the key Single gets applySingleSchedulers here.
     */
    private fun getKeyAndCommandList(): Single<LockData> {
        val lockCommandList = keyRepository.getLockCommandList(
            lockInfo
        )
        return Single.zip(
            keyRepository.getNextAccessKey(
                lockInfo,
                keyIteration = config.keyIteration
            ).applySingleSchedulers(),
            lockCommandList,
            BiFunction<LockKey, LockCommandList, LockData> { lockKey, commandList ->
                toLockData(lockKey, commandList)
            }
        )
    }

    private fun sendDeferred(lock: GlueLock, thisSendDefer: BLEProtocol.Packet): Completable =
        lock.bleCommandDispatcher.sendCommandCompletable(
            thisSendDefer
        )

    private fun toLockData(lockKey: LockKey, lockCommandList: LockCommandList): LockData {
        return LockData(
            lockKey,
            lockCommandList
        )
    }

    /**
     * Each local operation starter restarts unlockTimer, whose elapsed time ends up in the success
     * states.
     */
    private fun startAutoUnlock(lock: GlueLock): Completable {
        lock.unlockTimer.start()
        return lock.performLockOperation(LockOperation.AUTO_UNLOCK)
    }

    /**
     * Every packet from the dispatcher passes through onPacket; errors on this stream are dropped,
     * and the subscription lives in connectionDisposables.
     */
    private fun handleBLEPacketsReceived() {
        bleCommandDispatcher
            .packetObservable
            .doOnNext { packet -> onPacket(this, packet) }
            .subscribeBy(onError = {})
            .addTo(connectionDisposables)
    }

    /**
     * Starts the DFU service for the found device's address and name with the firmware zip. It
     * keeps the bond, runs in the foreground, allows 3 retries and enables buttonless secure DFU.
     * Progress and outcome come back through dfuProgressListener when it is registered.
     */
    private fun startDfu(lockFound: LockOperationState.DFULockFound, zipPath: String) {
        val file = File(zipPath)

        dfuServiceController = DfuServiceInitiator(lockFound.macAddress)
            .setDeviceName(lockFound.deviceName)
            .setForeground(true)
            .setKeepBond(true)
            .setNumberOfRetries(3)
            .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
            .setZip(Uri.fromFile(file), file.absolutePath)
            .start(context, DfuService::class.java)
    }

    private fun onPacket(
        lock: GlueLock,
        packet: BLEProtocol.Packet
    ) {
        // Only incoming packets are handled; outgoing ones on the same stream are ignored.
        if (packet.packetDirection == BLEProtocol.Packet.PacketDirection.RECEIVING) {
            when (packet.command) {
                DeviceCommand.LOG_IN -> {
                    lock.emitStateFor(LockOperationState.LogInSuccess)
                }

                DeviceCommand.CALIBRATION_START -> {
                    lock.emitStateFor(LockOperationState.CalibrationStart)
                }

                DeviceCommand.CALIBRATION_ABORT -> {
                    lock.emitStateFor(LockOperationState.CalibrationAbort)
                }

                DeviceCommand.CALIBRATION_NETWORK_TEST -> {
                    lock.emitStateFor(
                        LockOperationState.CalibrationNetworkTest
                    )
                }

                // The reply does not say which position was set. calibrationStep, set by the last
                // calibrateLocked or calibrateUnlocked call, decides whether it counts as locked
                // or unlocked.
                DeviceCommand.CALIBRATION_SET_POSITION -> {
                    when (lock.calibrationStep) {
                        CalibrationStep.NONE -> {
                            Timber.d("Calibration for position should NOT happen here, pay attention")
                        }

                        CalibrationStep.LOCK -> {
                            lock.emitStateFor(
                                LockOperationState.CalibrationSetLocked
                            )
                        }

                        CalibrationStep.UNLOCK -> {
                            lock.emitStateFor(
                                LockOperationState.CalibrationSetUnlocked
                            )
                        }
                    }
                }

                DeviceCommand.BATTERY_LEVEL -> {
                    lock.emitStateFor(LockOperationState.BatteryLevel(packet.firstByteOf()))
                }

                DeviceCommand.GET_FIRMWARE_VERSION -> {
                    // Stored before the state is emitted, so afterSuccessfulOperation and the DFU
                    // check in onOperationState can read it.
                    lock.firmwareVersion = packet.toFirmwareVersion()
                    lock.emitStateFor(
                        LockOperationState.GetFirmwareVersion(lock.firmwareVersion!!)
                    )
                }

                DeviceCommand.GET_ACCESS_LIST_VERSION -> {
                    lock.emitStateFor(
                        LockOperationState.CommandListVersion(
                            packet.args.bytesToInt()
                        )
                    )
                }

                // The angle comes from the first two argument bytes, so the reply must carry at
                // least two.
                DeviceCommand.DOOR_POSITION_GET_ANGLE -> {
                    lock.emitStateFor(
                        LockOperationState.DoorPositionAngle(
                            packet.args.sliceArray(0..1).toInt()
                        )
                    )
                }

                DeviceCommand.DEVICE_SET_TIME -> {
                    // The state carries the phone's current date, not a time read back from the
                    // lock.
                    lock.emitStateFor(LockOperationState.SetDeviceTime(Date()))
                }

                // The lock's own time becomes the base for lockTimeAfter, and boltPollTimer
                // restarts here so later elapsed times count from this reply.
                DeviceCommand.DEVICE_GET_TIME -> {
                    val date = packet.args.toTimestamp().toDate()
                    lock.lockDeviceTime = date
                    lock.boltPollTimer = Stopwatch().start()
                    lock.emitStateFor(LockOperationState.GetDeviceTime(date))
                }

                DeviceCommand.DOOR_POSITION -> {
                    lock.emitStateFor(
                        LockOperationState.DoorPositionSensorStateChanged
                    )
                }

                DeviceCommand.DOOR_POSITION_CALIBRATE -> {
                    lock.emitStateFor(
                        LockOperationState.DoorPositionCalibratedForClosed
                    )
                }

                // Only the first argument byte is read; an empty argument array makes first()
                // throw NoSuchElementException.
                DeviceCommand.DOOR_POSITION_GET_STATE -> {
                    lock.emitStateFor(
                        LockOperationState.DoorPositionState(
                            DoorState.fromByte(
                                packet
                                    .args
                                    .first()
                            )
                        )
                    )
                }

                DeviceCommand.BOLT_POSITION_ENABLE -> {
                    lock.emitStateFor(LockOperationState.BoltPositionEnabled)
                }

                // Bolt readings go to onBoltPositionState, which decides between a plain report
                // and a polling step.
                DeviceCommand.BOLT_POSITION_GET_STATE -> {
                    lock.onBoltPositionState(
                        BoltState.fromByte(
                            packet.args.first()
                        )
                    )
                }

                DeviceCommand.FIRMWARE_ENTER_DFU_MODE -> {
                    lock.emitStateFor(LockOperationState.DFUEntered)
                }
                DeviceCommand.HOLIDAY_MODE -> {
                    lock.emitStateFor(LockOperationState.HolidayModeSet)
                }
                DeviceCommand.DEVICE_SET_LATCH_MODE -> {
                    // The first argument byte is mapped to a Payload; results other than ENABLE
                    // and DISABLE emit nothing.
                    when (
                        FrameBuilder.Payload.fromByteCode(
                            packet.args.first()
                        )
                    ) {
                        FrameBuilder.Payload.ENABLE -> lock.emitStateFor(LockOperationState.LatchingSuccess)
                        FrameBuilder.Payload.DISABLE -> lock.emitStateFor(LockOperationState.UnlatchingSuccess)
                        else -> {
                            //NOOP
                        }
                    }
                }
                else -> {
                    // other commands are not reported
                }
            }
        }
    }

    /**
     * Emits any pending PollEnd and resets the flags, then clears pollingDisposables, which stops
     * the one-second interval and its pending requests.
     */
    private fun stopBoltPositionPolling() {
        finishBoltPositionPolling()
        pollingDisposables.clear()
    }

    @SuppressLint("CheckResult")
    private fun handleOperationStates() {
        // Runs onOperationState for each state on the thread that emitted it; no scheduler is
        // applied.
        operationStates
            .doOnNext { notification -> onOperationState(this, notification) }
            .subscribe()
            .addTo(connectionDisposables)
    }

    /**
     * Deferred so the version check runs at subscription, after the key and command list are
     * available.
     */
    @SuppressLint("TimberArgCount", "CheckResult")
    private fun tryToUpdateCommandListAndLogin(
        serverCommandListVersion: Int,
        latestAccessListFromServer: ByteArray,
        lockData: LockData
    ): Completable {
        return Completable.defer {
            updateCommandListAndLogin(this, serverCommandListVersion, latestAccessListFromServer, lockData)
        }
    }

    /**
     * calibrationStep is set before the frame is sent, so the CALIBRATION_SET_POSITION reply reads
     * as the locked position. A CalibrationProblem becomes CalibrationError, which brings a 200 ms
     * disconnect.
     */
    private fun calibrateLocked(lock: GlueLock): Completable {
        lock.calibrationStep = CalibrationStep.LOCK

        return lock.send(
            lock.frameBuilder.calibrationPositionOn()
        ).doOnError(lock.catchCalibrationErrors())
    }

    /**
     * Reacts to states this class emits itself as well, so emitting one state can synchronously
     * start more work and more states.
     */
    private fun onOperationState(
        lock: GlueLock,
        notification: Notification<LockOperationState>
    ) {
        when (val state = notification.value) {
            is LockOperationState.GeneralLockError,
            is LockOperationState.WakeUpError,
            is LockOperationState.UnlatchingError,
            is LockOperationState.LatchingError,
            is LockOperationState.UnlockError,
            is LockOperationState.LockError,
            is LockOperationState.AutoLockingError,
            is LockOperationState.AutoUnlockingError,
            is LockOperationState.CalibrationError,
            is LockOperationState.CalibrationNetworkTest -> {
                // Every failure state here, and the network test reply, leads to a disconnect
                // after 200 ms and a key top-up.
                lock.disconnectOnPurpose(200L)
                lock.eagerlyCacheKeys()
            }
            is LockOperationState.LatchingSuccess -> {
                lock.afterSuccessfulOperation()
            }
            is LockOperationState.UnlatchingSuccess -> {
                lock.afterSuccessfulOperation()
            }
            is LockOperationState.LockSuccess,
            is LockOperationState.UnlockSuccess,
            is LockOperationState.AutoUnlockingSuccess,
            is LockOperationState.AutoLockingSuccess -> {
                // Each local operation success runs the same follow-up: optional disconnect,
                // optional bolt polling, key top-up.
                lock.afterSuccessfulOperation()
            }
            is LockOperationState.DFUEntered -> {
                Timber.i("DFUEntered")
                // DFULookingForLock passes through this handler synchronously before the scan
                // starts. The scan Completable completes at once, and its result arrives later as
                // a state.
                lock.emitStateFor(
                    LockOperationState.DFULookingForLock
                )
                lock
                    .scanForDFGlue()
                    .subscribeBy(onComplete = {})
            }
            is LockOperationState.DFULookingForLock -> {
                Timber.i("DFULookingForLock")
            }
            is LockOperationState.DFULockFound -> {
                Timber.i("DFULockFound")
                // Uses the stored zip path, which upgradeFirmware must have set by now.
                lock.startDfu(
                    state,
                    lock.zipPathFirmware
                )
            }
            is LockOperationState.GetFirmwareVersion -> {
                // A version reply counts as the end of an upgrade only while dfuUpgradeInProgress
                // is set; ordinary version reads pass through unchanged.
                if (lock.dfuUpgradeInProgress) {
                    lock.emitStateFor(
                        LockOperationState.DFUFinished(
                            state.version
                        )
                    )
                    lock.dfuUpgradeInProgress = false
                }
            }
            is LockOperationState.DFUConfirmUpgrade -> {
                // Marks the upgrade as running, waits 3 seconds and then asks for the firmware
                // version. The reply's GetFirmwareVersion state becomes DFUFinished above, and a
                // failed request becomes DFUProblem.
                lock.dfuUpgradeInProgress = true
                Timber.i("DFUConfirmUpgrade")
                Completable.complete()
                    .delay(3000, TimeUnit.MILLISECONDS)
                    .andThen(lock.getFirmwareVersion())
                    .subscribeBy(onError = {
                        lock.emitStateFor(LockOperationState.DFUProblem(lock.toGluetoothException(it)))
                    })
            }
            is LockOperationState.DFUFinished -> {
                // The finished and problem cases both clear the flag and disconnect after 2
                // seconds.
                lock.dfuUpgradeInProgress = false
                Timber.i("DFUFinished")
                lock.disconnectOnPurpose(2000)
            }
            is LockOperationState.DFUProblem -> {
                lock.dfuUpgradeInProgress = false
                Timber.i("DFUProblem")
                lock.disconnectOnPurpose(2000)
            }
            else -> {
                // other states need no handling
            }
        }
    }

    /**
     * Runs the command-list check and any update with up to four retries on write and index
     * errors, then logs in. Login is deferred, so it is built only after the update succeeds.
     */
    private fun updateCommandListAndLogin(
        lock: GlueLock,
        serverCommandListVersion: Int,
        latestAccessListFromServer: ByteArray,
        lockData: LockData
    ): Completable {
        return lock.updateCommandListIfNeeded(
            serverCommandListVersion,
            latestAccessListFromServer
        ).applyCompletableSchedulers()
            .retryWhen { lock.retryCommandListUpdateFor(lock, it) }
            .andThen(
                Completable.defer { logInWithKey(lockData, lock) }
            )
    }

    /**
     * Disconnects after 200 ms when configured. For V3 hardware below firmware 2.0 with bolt
     * polling on, polling starts; that branch needs firmwareVersion from an earlier
     * GET_FIRMWARE_VERSION reply, or the non-null assertion throws. Keys are topped up in every
     * case.
     */
    private fun afterSuccessfulOperation() {
        val hardware = GlueHardware(lockInfo.name)
        if (config.disconnectAfterOperation) {
            disconnectOnPurpose(200L)
        }
        if (hardware.isLockV3) {
            val version = firmwareVersion!!
            if (version < FirmwareVersion.parse("2.0") && config.boltPositionPolling) {
                Timber.i("Bolt positioning polling is ON, pollling....")
                pollBoltPosition()
            }
        }

        eagerlyCacheKeys()
    }

    private fun retryCommandListUpdateFor(lock: GlueLock, errors: Flowable<Throwable>): Publisher<*> =
        lock.retryCommandListUpdate(errors)

    /**
     * Logs which kind of wake-up failure occurred, then reports every kind as GeneralLockError and
     * schedules a one-second disconnect.
     */
    private fun handleWakeUpErrors(e1: Throwable) {
        when (e1) {
            is GluetoothException.CantRegisterForNotificationsOnBle -> {
                Timber.i("While waking up ${lockInfo.name}: CantRegisterForNotificationsOnBle")
            }
            is GluetoothException.BleDisconnectedException -> {
                Timber.i("You've been disconnected from the lock ${lockInfo.name}")
            }
            else -> {
                Timber.i("Waking up error ${lockInfo.name}: ${e1.cause}")
            }
        }
        emitStateFor(LockOperationState.GeneralLockError(toGluetoothException(e1)))
        disconnectOnPurpose()
    }

    /**
     * Logs in with the session key decoded from hex, then emits BurningKey and consumes the key,
     * both only after login succeeds. Only the key index goes to the log. An expired-key error
     * also consumes the key, detached and with errors dropped.
     */
    private fun logInWithKey(
        lockData: LockData,
        lock: GlueLock
    ): Completable {
        val sessionKey: String = lockData.lockKey.sessionKey

        Timber.i("GlueLock: using key index: ${lockData.lockKey.keyIndex}")

        lock.emitStateFor(
            LockOperationState.LoggingIn(
                lockData.lockKey
            )
        )

        return lock
            .logIn(
                sessionKey = sessionKey.hexToByteArray()
            ).doOnComplete {
                lock.emitStateFor(
                    LockOperationState.BurningKey(
                        lockData.lockKey
                    )
                )
            }
            .andThen(
                lock.keyRepository.consumeKey(
                    lock.lockInfo,
                    lockData.lockKey
                )
            )
            .doOnError {
                if (lock.isKeyExpiredException(it)) {
                    Timber.d("This key has expired, going to purge it from the database and remote data sources")
                    lock.keyRepository.consumeKey(
                        lock.lockInfo,
                        lockData.lockKey
                    ).subscribeBy(onError = {})
                }
            }
    }

    private fun calibrateUnlocked(lock: GlueLock): Completable {
        lock.calibrationStep = CalibrationStep.UNLOCK

        return lock.send(
            lock.frameBuilder.calibrationPositionOff()
        ).doOnError(lock.catchCalibrationErrors())
    }

    /**
     * Whether a lock counts as being in DFU mode depends only on its name; startDFGlueScan
     * searches for the same name.
     */
    private fun isDFGlue(): Boolean = lockInfo.name == "DFGlue"

    /**
     * Matches notification setup failures, BleCannotSetCharacteristicNotificationException or
     * CantRegisterForNotificationsOnBle, and logs when one matches.
     */
    private fun isCharacteristicWriteFailure(e1: Throwable): Boolean {
        val e = e1 is BleCannotSetCharacteristicNotificationException ||
            e1 is GluetoothException.CantRegisterForNotificationsOnBle
        if (e) {
            Timber.e("GlueLock: Had a failure writing to the characteristic")
        }
        return e
    }

    private fun isIndexOutOfBounds(e1: Throwable): Boolean {
        val e = e1 is IndexOutOfBoundsException
        if (e) {
            Timber.e("GlueLock: Index out of bounds, probably from CommandListVersion from the lock")
        }
        return e
    }

    private fun sendDoorPositionAngleDeferred(lock: GlueLock): Completable {
        return Completable.defer {
            lock.sendDoorPositionAngle()
        }
    }

    /**
     * Matches both the lock's KEY_EXPIRED response code and the SDK's expired-key exception.
     * isLockLoginError and isLockUserNotFound follow the same pattern with their own codes.
     */
    private fun isKeyExpired(e1: Throwable): Boolean {
        val e = (e1 is LockOperationException && e1.responseCode == LockByteResponseCode.KEY_EXPIRED) ||
            e1 is GluetoothException.LockKeyExpiredException
        if (e) {
            Timber.e("GlueLock: keyExpired")
        }
        return e
    }

    private fun startUnlatch(lock: GlueLock): Completable {
        lock.unlockTimer.start()
        return lock.performLockOperation(LockOperation.UNLATCH)
    }

    private fun sendDoorPositionAngle(): Completable {
        return send(frameBuilder.getDoorAngle())
    }

    /**
     * Narrower than isKeyExpired: a LockOperationException with KEY_EXPIRED does not match, so
     * logInWithKey consumes the key only on the SDK exception.
     */
    private fun isKeyExpiredException(e1: Throwable): Boolean =
        e1 is GluetoothException.LockKeyExpiredException

    private fun isLockLoginError(e1: Throwable): Boolean {
        val e = (e1 is LockOperationException && e1.responseCode == LockByteResponseCode.LOGIN_ERROR) ||
            e1 is GluetoothException.LockLoginException
        if (e) {
            Timber.e("GlueLock: isLockLoginError")
        }
        return e
    }

    private fun startUnlock(lock: GlueLock): Completable {
        lock.unlockTimer.start()
        return lock.performLockOperation(LockOperation.UNLOCK)
    }

    private fun isLockUserNotFound(e1: Throwable): Boolean {
        val e = (e1 is LockOperationException && e1.responseCode == LockByteResponseCode.USER_NOT_FOUND) ||
            e1 is GluetoothException.LockUserNotFoundException
        if (e) {
            Timber.e("GlueLock: lock user not found")
        }
        return e
    }

    private fun updateCommandListIfNeeded(
        serverCommandListVersion: Int,
        latestAccessListFromServer: ByteArray
    ): Completable {
        return Completable.defer { checkCommandListVersion(this, serverCommandListVersion, latestAccessListFromServer) }
    }

    /**
     * Only CalibrationProblem becomes a state; other errors reach the subscriber without one.
     */
    private fun catchCalibrationErrors(): (Throwable) -> Unit {
        return {
            if (it is GluetoothException.CalibrationProblem) {
                emitStateFor(
                    LockOperationState.CalibrationError(it)
                )
            }
        }
    }

    private fun startLatch(
        lock: GlueLock
    ): Completable {
        lock.unlockTimer.start()

        return lock.performLockOperation(LockOperation.LATCH)
    }

    /**
     * Asks the lock for its command-list version, reads the first reply as an integer and lets
     * CommandListVersionChecker compare it with the server's. When an update is required,
     * UpdatingCommandListVersion is emitted, the new list is sent, and the commit frame goes out
     * only after that send completes. A reply stream that ends empty fails with
     * NoSuchElementException from firstOrError.
     */
    private fun checkCommandListVersion(
        lock: GlueLock,
        serverCommandListVersion: Int,
        latestList: ByteArray
    ): Completable {
        return lock.bleCommandDispatcher.sendCommand(
            lock.frameBuilder.getAccessListVersion()
        ).map {
            it.bytesToInt()
        }.doOnNext {
            Timber.i("Command list version: { lock: $it, server: $serverCommandListVersion }")
        }
            .map { currentLockCommandVersion ->
                CommandListVersionChecker().requiresUpdate(
                    currentLockCommandVersion,
                    serverCommandListVersion
                )
            }
            .firstOrError()
            .flatMapCompletable { requiresUpdate ->
                if (!requiresUpdate) {
                    Completable.complete()
                } else {
                    Timber.d("GlueLock: command list update needed")
                    lock.emitStateFor(
                        LockOperationState.UpdatingCommandListVersion
                    )

                    lock.send(
                        lock.frameBuilder.updateCommandList(latestList)
                    ).andThen(
                        lock.send(
                            lock.frameBuilder.commitCommandList()
                        )
                    )
                }
            }
    }

    /**
     * Starts lockTimer, then picks the path. V3, latch and DFGlue-named devices take the GL05
     * path, which can fall back to the bootloader when dfuFallback is set. All others take the
     * non-GL05 path with its own timeout and hardware-specific wake-up.
     */
    fun connectWithTimeout(): Completable {
        lockTimer.start()
        return when {
            // these can fall back to DFU
            GlueHardware(lockInfo.name).isLockV3 -> connectWithTimeoutForGL05(hasOption = config.dfuFallback)
            GlueHardware(lockInfo.name).isLatch -> connectWithTimeoutForGL05(hasOption = config.dfuFallback)
            isDFGlue() -> connectWithTimeoutForGL05(hasOption = config.dfuFallback)
            else -> {
                // normal
                connectWithTimeoutForNonGL05()
            }
        }
    }

    /**
     * Adds no timeout of its own; a fallback needs super.connect() to fail with TimeoutException.
     * With hasOption, a timeout saves the name into macAddress, renames the lock DFGlue and
     * retries once without the option. That retry's timeout is swallowed because the name is now
     * DFGlue, and a DFGlue scan follows. Other errors, or a timeout without the option under a
     * normal name, fail the Completable. The wake-up afterwards skips DFGlue devices.
     */
    private fun connectWithTimeoutForGL05(hasOption: Boolean): Completable {
        emitStateFor(LockOperationState.ScanningToConnect(config.scanTimeout))
        scanTimer.start()
        return super.connect()
            .onErrorResumeNext { e1 ->
                when {
                    e1 is TimeoutException -> {
                        Timber.i("should i resort to DFU?: $hasOption")
                        when {
                            hasOption -> {
                                // remember the name, then look for the lock in bootloader mode
                                macAddress = lockInfo.name
                                lockInfo.name = "DFGlue"
                                connectWithTimeoutForGL05(hasOption = false)
                                    .andThen(scanForDFGlue())
                            }
                            else -> {
                                // The fallback's own attempt (name already "DFGlue") goes on to
                                // the DFGlue scan; a lock's own attempt fails with the timeout.
                                if (isDFGlue()) Completable.complete() else Completable.error(e1)
                            }
                        }
                    }
                    else -> {
                        Completable.error(e1)
                    }
                }
            }
            .doOnError(::onGL05ConnectError)
            .andThen(Completable.defer { wakeUpAfterGL05Connection(this) })
    }

    private fun startLock(lock: GlueLock): Completable {
        lock.unlockTimer.start()
        return lock.performLockOperation(LockOperation.LOCK)
    }

    /**
     * A timeout that has already turned into the bootloader fallback never reaches this handler.
     */
    private fun onGL05ConnectError(e: Throwable) {
        if (e is TimeoutException) {
            emitStateFor(LockOperationState.ScanningForLockTimeout(scanTimer.elapsed()))
        }
    }

    /**
     * Sends the login frame and completes on the first reply, ignoring its content. Errors from
     * the dispatcher fail it and reach the retry logic in performAuthenticatedOperation.
     */
    private fun logIn(
        sessionKey: ByteArray
    ): Completable {
        return bleCommandDispatcher.sendCommand(
            frameBuilder.logIn(
                sessionKey
            )
        ).firstOrError()
            .applySingleSchedulers()
            .ignoreElement()
    }

    /**
     * The reply is handled in onPacket, which stores the lock time used by lockTimeAfter and
     * onLockOperationComplete.
     */
    fun getDeviceTime(): Completable = sendDefer(
        frameBuilder.getTime()
    )

    /**
     * Runs any caller-supplied command behind the same key fetch, command-list check and login as
     * the lock operations. onError is called once, with the error left after the retries.
     */
    @SuppressLint("TimberArgCount")
    fun doAuthOp(onError: (Throwable) -> Unit = {}, op: () -> Completable): Completable {
        return Completable.defer { doAuthOpDeferred(this, op, onError) }
    }

    fun enterCalibrationMode(): Completable = sendDefer(
        frameBuilder.startCalibration()
    )

    fun abortCalibration(): Completable = sendDefer(
        frameBuilder.abortCalibration()
    )

    /**
     * The reply's CalibrationNetworkTest state is handled with the error states, so a disconnect
     * follows 200 ms later.
     */
    fun calibrationNetworkTest(): Completable = sendDefer(
        frameBuilder.testCalibrationNetwork()
    )

    fun getBoltPositionState(): Completable = sendDefer(
        frameBuilder.getBoltPositionState()
    )

    fun getCommandListVersion(): Completable = sendDefer(
        frameBuilder.getAccessListVersion()
    )

    fun enableBoltPosition(): Completable = sendDefer(
        frameBuilder.enableBoltPosition()
    )

    fun enableDoorPosition(): Completable = sendDefer(
        frameBuilder.enableDoorPosition()
    )

    fun getDoorPositionState(): Completable = sendDefer(
        frameBuilder.getDoorState()
    )

    fun getFirmwareVersion(): Completable = sendDefer(
        frameBuilder.getFirmwareVersion()
    )

    fun getBatteryLevel(): Completable = sendDefer(
        frameBuilder.getBatteryLevel()
    )

    fun disableDoorPosition(): Completable = sendDefer(
        frameBuilder.disableDoorPosition()
    )

    /**
     * Sends the time from TimeProvider.currentSeconds; the reply then emits SetDeviceTime with the
     * phone's date.
     */
    fun setDeviceTime(): Completable = sendDefer(
        frameBuilder.setTime(connectionHelper.currentSeconds())
    )

    /**
     * The operation overrides use Completable.defer, so the timer starts and StartOperation is
     * emitted at subscription, not when the Completable is built.
     */
    override fun autoUnlock(): Completable {
        return Completable.defer { startAutoUnlock(this) }
    }

    /**
     * Returns the subject itself, so holders can push states too; observeOperationStates returns
     * the same object typed as Observable.
     */
    fun operationStateSubject(): PublishSubject<Notification<LockOperationState>> = operationStates

    override fun deviceType(): SmartDevice.Type = SmartDevice.Type.GLUELOCK_V2

    fun calibrateDoorClosed(): Completable = sendDefer(
        frameBuilder.calibrateDoorPosition()
    )

    /**
     * Calibrate the target position for locked state
     */
    fun calibrateLockedPosition(): Completable {
        return Completable.defer { calibrateLocked(this) }
    }

    /**
     * Calibrate the target position for unlocked state
     */
    fun calibrateUnlockedPosition(): Completable {
        return Completable.defer { calibrateUnlocked(this) }
    }

    /**
     * Both branches send the getDoorAngle frame: V3 hardware sends it directly, others through
     * sendDoorPositionAngle. The reply becomes DoorPositionAngle in onPacket.
     */
    fun getDoorPositionAngle(): Completable {
        return when {
            GlueHardware(lockInfo.name).isLockV3 -> sendDefer(frameBuilder.getDoorAngle())
            else -> Completable.defer { sendDoorPositionAngleDeferred(this) }
        }
    }

    override fun unlatch(): Completable {
        return Completable.defer { startUnlatch(this) }
    }

    override fun unlock(): Completable {
        return Completable.defer { startUnlock(this) }
    }

    fun advanceCalibration(): Completable {
        // Sends the same frame as calibrationNetworkTest and adds the CalibrationError mapping.
        return sendDefer(frameBuilder.testCalibrationNetwork()).doOnError(catchCalibrationErrors())
    }

    fun unregisterDfuProgressListener() {
        DfuServiceListenerHelper.unregisterProgressListener(context, dfuProgressListener)
    }

    fun clearRemoteOperations() {
        remoteOperations.clearSubscriptions()
    }

    override fun latch(): Completable {
        return Completable.defer { startLatch(this) }
    }

    fun observeOperationStates(): Observable<Notification<LockOperationState>> = operationStates

    override fun lock(): Completable {
        return Completable.defer { startLock(this) }
    }

    /**
     * Wakes the lock by asking for its firmware version. Each reply becomes the decimal text of
     * its first byte, through toUnsignedInt. Errors go through handleWakeUpErrors, which reports
     * them and disconnects.
     */
    fun wakeUpLock(): Observable<String> {
        return bleCommandDispatcher.sendCommand(
            frameBuilder.getFirmwareVersion()
        )
            .map { it.first() }
            .map { it.toUnsignedInt() }
            .map { it.toString() }
            .applyObservableSchedulers()
            .doOnError(::handleWakeUpErrors)
    }

    /**
     * The V0 wake-up sends its own wake-up frame on the HOST_READY and WAKE_UP characteristics
     * instead of the lock protocol characteristic.
     */
    fun wakeUpV0Lock(): Observable<String> = bleCommandDispatcher.sendCommand(
        frameBuilder.wakeUp(),
        Characteristic.HOST_READY,
        Characteristic.WAKE_UP
    ).map { it.first() }
        .map { it.toUnsignedInt() }
        .map { it.toString() }
        .applyObservableSchedulers()
        .doOnError(::handleWakeUpErrors)

    /**
     * Records which calibrate call ran last; it is read only when a CALIBRATION_SET_POSITION reply
     * arrives.
     */
    private enum class CalibrationStep {
        NONE,
        LOCK,
        UNLOCK
    }
}
