/*
 * Declares the operations on one lock in RxJava types. Connecting and disconnecting, the lock,
 * latch and auto-unlock commands, the sensor, time and calibration steps, and the firmware upgrade
 * are each a Completable that finishes when its step does. The remote calls instead emit
 * TimedResult items as a Flowable, and cancelRemoteOperation stops them. Connection and operation
 * states come wrapped in Notification, which can carry an error or completion as an ordinary item.
 */
package locks

import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import hub.setup.TimedResult
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Notification
import io.reactivex.Observable
import lockmodel.Device
import lockmodel.LockConfig
import lockmodel.LockId

/** One lock: connecting to it, operating it over BLE or through its hub, calibration and firmware. */
interface LockRepository {
    fun createLock(device: Device, config: LockConfig): Completable

    fun observeLockOperationState(): Observable<Notification<LockOperationState>>

    fun connectionState(): Observable<Notification<DeviceConnectionState>>

    fun connect(): Completable

    fun disconnect(): Completable

    fun lock(): Completable

    fun unlock(): Completable

    fun latch(): Completable

    fun unlatch(): Completable

    fun autoUnlock(maxDuration: Long): Completable

    fun remoteLock(): Flowable<TimedResult>

    fun remoteUnlock(): Flowable<TimedResult>

    fun remoteLatch(): Flowable<TimedResult>

    fun remoteUnlatch(): Flowable<TimedResult>

    fun cancelRemoteOperation()

    fun setDeviceTime(): Completable

    fun setDeviceTimeForLatchCalibration(): Completable

    fun enableBoltPositionSensor(): Completable

    fun enableDoorSensor(): Completable

    fun getBatteryLevel(): Completable

    fun getCommandListVersion(): Completable

    fun recalibrate(): Completable

    fun calibrationStart(): Completable

    fun calibrationAutoTest(): Completable

    fun calibratePositionLocked(): Completable

    fun calibratePositionUnlocked(): Completable

    fun calibrateDoorAsClosed(): Completable

    fun upgradeGL05FirmwareTo(zipPathFirmware: String): Completable

    fun registerDFUProgressListener()

    fun unregisterDFUProgressListener()

    /**
     * Takes the lock's server id rather than the Device handed to createLock.
     */
    fun wipeSensitiveLockData(lockId: LockId): Completable
}
