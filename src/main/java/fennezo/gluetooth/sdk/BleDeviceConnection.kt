package fennezo.gluetooth.sdk

import logging.Logger
import lockmodel.Device
import lockmodel.LockConfig as DeviceConfig
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import db.LockDeviceFinder
import com.jakewharton.rx.ReplayingShare
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.ObservableSource
import ra.wrapped
import com.polidea.rxandroidble2.Timeout

/**
 * The [BleDeviceConnection] is an abstraction of an android [RxBleDevice] managing it to establish BLE connection
 * by using [LockDeviceFinder]
 *
 * This BLE connection is composed of following steps:
 * - Find a device by its macAddress in a given period of time.
 * Also gets a [RxBleDevice] to store connection state
 * - triggers the initiating of [createConnectionObservable]
 * - [RxBleDevice.establishConnection] returns back a [Observable<RxBleConnection>]
 * - triggers performing all actions needed after connection is established ([postConnectionAction])
 *
 * If something fails in the this phase of connection, then the error [Throwable] is thrown back
 */
abstract class BleDeviceConnection(
    open val device: Device,
    open val config: DeviceConfig,
    private val deviceLocator: LockDeviceFinder,
) {
    /**
     * Assigned only in findAndConnect. isConnected checks isInitialized first, so it returns false
     * before the first find instead of throwing.
     */
    private lateinit var bleDevice: RxBleDevice
    protected lateinit var connectionObservable: Observable<RxBleConnection>
    lateinit var indicationObservable: Observable<Observable<ByteArray>>

    /**
     * LiveSubscriptions for this locks
     */
    private val connectionStateSubject: PublishSubject<Notification<DeviceConnectionState>> = PublishSubject.create()
    private val disconnectSubject: PublishSubject<Boolean> = PublishSubject.create()
    val connectionDisposables = CompositeDisposable()
    val observationDisposables = CompositeDisposable()
    val disconnectDisposables = CompositeDisposable()

    private fun isConnected(): Boolean =
        ::bleDevice.isInitialized && bleDevice.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED

    private fun emitConnectionState(state: DeviceConnectionState) {
        connectionStateSubject.onNext(Notification.createOnNext(state))
    }

    /**
     * Returns connection of device or error on fail.
     * If there is BleAlreadyConnectedException or BleDisconnectedException it will return the same observable and wait
     * for connection retry
     */
    private fun createConnectionObservable(): Observable<RxBleConnection> {
        // autoConnect is false, and the connection attempt is limited to five minutes.
        return bleDevice
            .establishConnection(false, Timeout(5, TimeUnit.MINUTES))
            .doOnNext { releaseConnection(it) }
            .doOnNext { logDiscoverServices(it) }
            // just retry until forced to disconnect by DISCONNECT command from user
            .retryWhen { retryWhenDisconnected(it) }
            .takeUntil(disconnectSubject)
            .compose(ReplayingShare.instance())
    }

    /**
     * Only BleAlreadyConnectedException and BleDisconnectedException are retried. Any other error,
     * or a count above 1000, is rethrown by shouldRetry and ends the chain.
     */
    private fun retryWhenDisconnected(errors: Observable<Throwable>): ObservableSource<*> {
        return errors.zipWith(Observable.range(1, 1001)) { e, i ->
            shouldRetry(e, i)
        }.flatMap { retryDelay(it) }
    }

    private fun shouldRetry(error: Throwable, retryCount: Int): Int {
        val shouldRetry = error is BleAlreadyConnectedException || error is BleDisconnectedException
        if (retryCount > 1000 || !shouldRetry) {
            throw error
        }
        return retryCount
    }

    /**
     * A fixed 500 ms wait whatever the count, so 1000 retries add about 500 s of waiting.
     */
    private fun retryDelay(retryCount: Int): ObservableSource<*> {
        return Observable.timer(500, TimeUnit.MILLISECONDS)
    }

    private fun releaseConnection(connection: RxBleConnection) {
        connectionDisposables.add(
            connection.discoverServices()
                .subscribe({ }, { Logger.info("papertrail: discoverServices() failed: $it") })
        )
    }

    private fun logDiscoverServices(connection: RxBleConnection) {
        Logger.info("papertrail: discoverServices()")
    }

    /**
     * A device already CONNECTED skips the search and completes at once.
     */
    private fun connectIfNeeded() =
        if (isConnected()) {
            Logger.info("papertrail: CONNECT: was already connected")
            Completable.complete()
        } else {
            findAndConnect()
        }

    private fun disconnectAndClear(): Completable {
        // Signals the connection chain before the disposables are cleared.
        disconnectSubject.onNext(true)
        disconnectDisposables.clear()
        connectionDisposables.clear()
        observationDisposables.clear()
        return Completable.complete()
    }

    private fun findAndConnect(): Completable {
        return Completable.defer {
            Logger.info("papertrail: findAndConnect()")
            // config.connectionTimeout is read as seconds.
            deviceLocator
                .findDevice(device.serialNumber.value, config.scanTimeout)
                .timeout(config.connectionTimeout, TimeUnit.SECONDS)
                .doOnSuccess { bleDevice = it }
                .map { createConnectionObservable() }
                .doOnSuccess { connectionObservable = it }
                .flatMapCompletable {
                    Logger.info("papertrail: postConnectionAction() is triggered")
                    // Runs only after connectionObservable is stored, so subclasses can use it
                    // here.
                    postConnectionAction()
                }
        }
    }

    fun observeConnectionState(): Observable<Notification<DeviceConnectionState>> = connectionStateSubject

    /**
     * Reads bleDevice without a check, so it throws if called before findAndConnect has assigned
     * it.
     */
    protected open fun observeConnectionStateChanges(): Flowable<DeviceConnectionState> {
        // observe connection state changes ...
        return bleDevice.observeConnectionStateChanges()
            // ... and emit every new connection state
            .wrapped()
            .doOnNext { state ->
                emitConnectionState(state)
            }
    }

    // Connect to device
    open fun connect(): Completable {
        return Completable.defer { connectIfNeeded() }
    }

    fun disconnect(): Completable {
        return Completable.defer { disconnectAndClear() }
    }

    abstract fun postConnectionAction(): Completable
}
