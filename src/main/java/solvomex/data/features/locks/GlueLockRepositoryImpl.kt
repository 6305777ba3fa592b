/*
 * Wraps one GlueLock, built by the V2 firmware factory in createLock, behind LockRepository so
 * callers drive a lock through Rx Completables and streams. createLock must be subscribed first.
 * Other members dereference the lateinit device and throw UninitializedPropertyAccessException
 * until then, except cancelRemoteOperation, the DFU listener methods and disconnect, which check
 * isInitialized, and wipeSensitiveLockData, which uses the factory. Lock, latch, unlock,
 * calibration-start and firmware paths chain connect() before the device call with andThen, so the
 * command runs only after the connection completes. Calibration and firmware paths also overwrite
 * fields on device.config first.
 */
package solvomex.data.features.locks

import android.content.Context
import remote.RemoteKeyProvider
import remote.RemoteOperations
import errors.toLockError
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import fennezo.gluetooth.sdk.v2.GlueLock
import fennezo.gluetooth.sdk.v2.V2FirmwareFactory
import app.hub.UnsupportedHubGateway
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Notification
import io.reactivex.Observable
import lockmodel.Device
import lockmodel.LockConfig
import lockmodel.LockId
import hub.setup.TimedResult
import locks.LockRepository

class GlueLockRepositoryImpl(
    private val context: Context,
    private val lockV2: V2FirmwareFactory,
    private val dataSource: RemoteKeyProvider,
    private val remoteOperations: RemoteOperations = UnsupportedHubGateway(),
) : LockRepository {

    /**
     * Pushes the state, converted with asNotif(), onto the device's operation-state subject, so it
     * needs createLock to have assigned device.
     */
    private fun emit(state: LockOperationState) {
        device.operationStateSubject().onNext(state.asNotif())
    }

    // Assigned in createLock()
    private lateinit var device: GlueLock

    /**
     * The factory call sits inside defer, so device is assigned only when the returned Completable
     * is subscribed, and each subscription builds a new GlueLock that replaces the previous one.
     */
    override fun createLock(device: Device, config: LockConfig): Completable {
        return Completable.defer {
            this.device = lockV2.createLock(context, device, dataSource, remoteOperations, config)
            return@defer Completable.complete()
        }
    }

    override fun observeLockOperationState(): Observable<Notification<LockOperationState>> {
        return device.observeOperationStates()
    }

    override fun connectionState(): Observable<Notification<DeviceConnectionState>> {
        return device.observeConnectionState()
    }

    fun registerInServer(): Completable {
        throw NotImplementedError()
    }

    override fun setDeviceTime(): Completable {
        return device.setDeviceTime()
    }

    /**
     * The config writes run as soon as this method is called, not on subscription. 60 * 60L gives
     * a session timeout of 3600, and autoDisconnect is turned off for the calibration session.
     */
    override fun setDeviceTimeForLatchCalibration(): Completable {
        val config = device.config
        config.operationTimeout = 30L
        config.sessionTimeout = 60 * 60L
        config.autoDisconnect = false

        // Passed to doAuthOp as the (Throwable) -> Unit argument; it converts the error with
        // toLockError and publishes it through emit as a CalibrationError state.
        val dBody: (Throwable) -> Unit = {
            emit(LockOperationState.CalibrationError(it.toLockError()))
        }
        val lBody: () -> Completable = {
            device.setDeviceTime()
        }
        return connect().andThen(device.doAuthOp(dBody, lBody))
    }

    override fun enableBoltPositionSensor(): Completable {
        return device.enableBoltPosition()
    }

    override fun enableDoorSensor(): Completable {
        return device.enableDoorPosition()
    }

    fun getBoltPositionState(): Completable {
        return device.getBoltPositionState()
    }

    override fun getBatteryLevel(): Completable {
        return device.getBatteryLevel()
    }

    fun getFirmwareVersion(): Completable {
        return device.getFirmwareVersion()
    }

    fun getDoorPositionState(): Completable {
        return device.getDoorPositionState()
    }

    fun getDoorPositionAngle(): Completable {
        return device.getDoorPositionAngle()
    }

    override fun getCommandListVersion(): Completable {
        return device.getCommandListVersion()
    }

    /**
     * Does nothing when createLock has not yet assigned device.
     */
    override fun cancelRemoteOperation() {
        if (::device.isInitialized) {
            device.clearRemoteOperations()
        }
    }

    /**
     * Sets a short timeout pair (10 and 7) and allowDfu before connecting; the upgrade itself runs
     * inside doAuthOp after connect completes.
     */
    override fun upgradeGL05FirmwareTo(zipPathFirmware: String): Completable {
        val config = device.config
        config.operationTimeout = 10L
        config.sessionTimeout = 7L
        config.allowDfu = true

        return connect().andThen(device.doAuthOp { device.upgradeFirmware(zipPathFirmware) })
    }

    override fun recalibrate(): Completable {
        val config = device.config
        config.operationTimeout = 30L
        config.sessionTimeout = 60 * 60L
        config.autoDisconnect = false

        return connect().andThen(device.doAuthOp { device.calibrateDoorClosed() })
    }

    override fun calibrationStart(): Completable {
        val config = device.config
        config.operationTimeout = 30L
        config.sessionTimeout = 60 * 60L
        config.autoDisconnect = false

        val dBody: (Throwable) -> Unit = {
            emit(LockOperationState.CalibrationError(it.toLockError()))
        }
        val lBody: () -> Completable = {
            device.enterCalibrationMode()
        }
        return connect().andThen(device.doAuthOp(dBody, lBody))
    }

    /**
     * These calibration steps issue the device call directly, without connecting or changing
     * config.
     */
    override fun calibrationAutoTest(): Completable {
        return device.calibrationNetworkTest()
    }

    override fun calibratePositionLocked(): Completable {
        return device.calibrateLockedPosition()
    }

    override fun calibratePositionUnlocked(): Completable {
        return device.calibrateUnlockedPosition()
    }

    override fun calibrateDoorAsClosed(): Completable {
        return device.calibrateDoorClosed()
    }

    fun disableDoorSensor(): Completable {
        return device.disableDoorPosition()
    }

    override fun registerDFUProgressListener() {
        if (::device.isInitialized) {
            device.registerDfuProgressListener()
        }
    }

    override fun unregisterDFUProgressListener() {
        if (::device.isInitialized) {
            device.unregisterDfuProgressListener()
        }
    }

    /**
     * Goes through the factory rather than device, so it works even before createLock.
     */
    override fun wipeSensitiveLockData(lockId: LockId): Completable {
        return lockV2.wipeSensitiveLockData(lockId)
    }

    /**
     * Connect, battery read and lock are subscribed strictly in order, and a failure in any step
     * stops the rest. The three Completables are created eagerly when lock() is called.
     */
    override fun lock(): Completable {
        return connect().andThen(device.getBatteryLevel()).andThen(device.lock())
    }

    override fun latch(): Completable {
        return connect().andThen(device.doAuthOp { device.latch() })
    }

    override fun unlatch(): Completable {
        return connect().andThen(device.doAuthOp { device.unlatch() })
    }

    override fun unlock(): Completable {
        return connect().andThen(device.getBatteryLevel()).andThen(device.unlock())
    }

    /**
     * maxDuration overwrites operationTimeout immediately, before the chain is subscribed.
     */
    override fun autoUnlock(maxDuration: Long): Completable {
        device.config.operationTimeout = maxDuration
        return connect().andThen(device.getBatteryLevel()).andThen(device.autoUnlock())
    }

    override fun disconnect(): Completable {
        // Completes at once when no device was created, so disconnecting before createLock does
        // not throw.
        return if (::device.isInitialized) device.disconnect() else Completable.complete()
    }

    override fun connect(): Completable {
        return device.connectWithTimeout()
    }

    /**
     * Remote commands call the device directly without connect().
     */
    override fun remoteLatch(): Flowable<TimedResult> {
        return device.remoteLatch()
    }

    override fun remoteLock(): Flowable<TimedResult> {
        return device.remoteLock()
    }

    override fun remoteUnlock(): Flowable<TimedResult> {
        return device.remoteUnlock()
    }

    override fun remoteUnlatch(): Flowable<TimedResult> {
        return device.remoteUnlatch()
    }

    fun wakeUpLock(): Observable<String> {
        return device.wakeUpLock()
    }
}
