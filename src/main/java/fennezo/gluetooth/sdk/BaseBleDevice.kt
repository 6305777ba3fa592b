package fennezo.gluetooth.sdk

import db.LockDeviceFinder
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import lockmodel.Device
import lockmodel.LockConfig

/**
 * A lock reached over BLE: the connection of [BleDeviceConnection] plus the operations every
 * lock model offers.
 */
abstract class BaseBleDevice(
    val lockInfo: Device,
    config: LockConfig,
    deviceLocator: LockDeviceFinder,
) : BleDeviceConnection(lockInfo, config, deviceLocator) {

    /** Commands subscribed on the current connection. */
    val commandQueue = CompositeDisposable()

    /** Scans for the device in bootloader mode. */
    val scanDisposables = CompositeDisposable()

    /** The bolt position poll. */
    val pollingDisposables = CompositeDisposable()

    abstract fun deviceType(): SmartDevice.Type

    abstract fun lock(): Completable

    abstract fun unlock(): Completable

    abstract fun latch(): Completable

    abstract fun unlatch(): Completable

    abstract fun autoUnlock(): Completable
}
