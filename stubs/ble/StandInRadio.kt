// Stand-in for the Bluetooth radio and the devices within its reach: an RxAndroidBle client
// (RxBleClient) that scans, connects and writes to the lock and hub stand-ins registered here
// instead of to real hardware. The SDK's own code builds every frame and parses every reply.
package stubs.ble

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Intent
import android.os.ParcelUuid
import android.util.SparseArray
import com.polidea.rxandroidble2.ConnectionParameters
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import com.polidea.rxandroidble2.RxBleCustomOperation
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.RxBleScanResult
import com.polidea.rxandroidble2.Timeout
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.internal.Priority
import com.polidea.rxandroidble2.internal.scan.ScanRecordImplCompat
import com.polidea.rxandroidble2.scan.BackgroundScanner
import com.polidea.rxandroidble2.scan.ScanCallbackType
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * A device in radio range: what it advertises, and how it answers a frame written to one of its
 * characteristics (by sending notification chunks through [notify]).
 */
abstract class StandInDevice(val name: String, val macAddress: String, val serviceUuid: UUID) {
    /** Service data the device broadcasts, keyed by its service. */
    open val serviceData: ByteArray? = null

    open val rssi: Int = -60

    /** Handles one complete write to [characteristic]; answers through [notify]. */
    abstract fun onWrite(characteristic: UUID, bytes: ByteArray, notify: (UUID, ByteArray) -> Unit)

    /** Forgets the session state of a connection that ended. */
    open fun onDisconnect() {}
}

/** The devices within reach of the phone's radio. */
object StandInRadio {
    private val devices = mutableListOf<StandInDevice>()

    val client: RxBleClient = StandInRxBleClient()

    fun bringInRange(device: StandInDevice) {
        synchronized(devices) { devices.removeAll { it.macAddress == device.macAddress }; devices.add(device) }
    }

    fun clear() = synchronized(devices) { devices.clear() }

    internal fun inRange(): List<StandInDevice> = synchronized(devices) { devices.toList() }
}

private class StandInRxBleClient : RxBleClient() {
    private val bleDevices = mutableMapOf<String, StandInRxBleDevice>()

    override fun getBleDevice(macAddress: String): RxBleDevice {
        require(BluetoothAdapter.checkBluetoothAddress(macAddress)) { "Invalid MAC address: $macAddress" }
        return synchronized(bleDevices) { bleDevices.getOrPut(macAddress) { StandInRxBleDevice(macAddress) } }
    }

    /**
     * Always empty in this stub, whereas RxAndroidBle returns a device for each one bonded to the
     * adapter.
     */
    override fun getBondedDevices(): Set<RxBleDevice> = emptySet()

    /**
     * The legacy UUID scan fails at once here, while RxAndroidBle still runs it and emits its
     * results.
     */
    override fun scanBleDevices(vararg filterServiceUUIDs: UUID?): Observable<RxBleScanResult> =
        Observable.error(UnsupportedOperationException("legacy scan"))

    /** Advertisements of the devices in range that match any filter, every half second. */
    override fun scanBleDevices(scanSettings: ScanSettings, vararg scanFilters: ScanFilter): Observable<ScanResult> =
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
            .flatMapIterable { StandInRadio.inRange().filter { device -> scanFilters.isEmpty() || scanFilters.any { it.matches(device) } } }
            .map { device -> advertisement(device) }

    private fun ScanFilter.matches(device: StandInDevice): Boolean =
        (serviceUuid == null || serviceUuid!!.uuid == device.serviceUuid) &&
            (deviceName == null || deviceName == device.name) &&
            (deviceAddress == null || deviceAddress == device.macAddress)

    private fun advertisement(device: StandInDevice): ScanResult {
        val service = ParcelUuid(device.serviceUuid)
        val serviceData = device.serviceData?.let { mapOf(service to it) } ?: emptyMap()
        val record = ScanRecordImplCompat(listOf(service), emptyList(), SparseArray(), serviceData, 0, 0, device.name, ByteArray(0))
        return ScanResult(getBleDevice(device.macAddress), device.rssi, System.nanoTime(), ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, record)
    }

    /**
     * Like Android's background scan: the matching devices in range are reported at once through
     * the callback PendingIntent, which then reads them as the scan's results.
     */
    private val backgroundScanner = object : BackgroundScanner {
        @Volatile private var found = emptyList<StandInDevice>()

        override fun scanBleDeviceInBackground(callbackIntent: PendingIntent, scanSettings: ScanSettings, vararg scanFilters: ScanFilter) {
            found = StandInRadio.inRange().filter { device -> scanFilters.isEmpty() || scanFilters.any { it.matches(device) } }
            if (found.isNotEmpty()) callbackIntent.send()
        }

        override fun stopBackgroundBleScan(callbackIntent: PendingIntent) {
            found = emptyList()
        }

        // The intent is ignored: the results are the devices matched by the last background scan
        // call, whereas RxAndroidBle reads them from the intent's extras.
        override fun onScanResultReceived(intent: Intent): List<ScanResult> = found.map { advertisement(it) }
    }

    override fun getBackgroundScanner(): BackgroundScanner = backgroundScanner

    /**
     * Fixed at READY in this stub, as is getState; RxAndroidBle reports changes when Bluetooth or
     * location is switched off or a permission is missing.
     */
    override fun observeStateChanges(): Observable<State> = Observable.just(State.READY)

    override fun getState(): State = State.READY

    /**
     * Always true here, unlike RxAndroidBle, which checks the runtime permission.
     */
    override fun isScanRuntimePermissionGranted(): Boolean = true

    override fun getRecommendedScanRuntimePermissions(): Array<String> = emptyArray()
}

/** A device address; it connects only while a stand-in with that address is in range. */
private class StandInRxBleDevice(private val mac: String) : RxBleDevice {
    private val state = BehaviorSubject.createDefault(RxBleConnectionState.DISCONNECTED)

    private fun standIn(): StandInDevice? = StandInRadio.inRange().firstOrNull { it.macAddress == mac }

    override fun observeConnectionStateChanges(): Observable<RxBleConnectionState> = state.distinctUntilChanged()

    override fun getConnectionState(): RxBleConnectionState = state.value!!

    override fun establishConnection(autoConnect: Boolean): Observable<RxBleConnection> =
        establishConnection(autoConnect, Timeout(30, TimeUnit.SECONDS))

    /**
     * autoConnect and the timeout are ignored, and a second connection while one is open succeeds,
     * whereas RxAndroidBle fails it with BleAlreadyConnectedException.
     */
    override fun establishConnection(autoConnect: Boolean, operationTimeout: Timeout): Observable<RxBleConnection> =
        Observable.defer<RxBleConnection> {
            val device = standIn() ?: return@defer Observable.error(BleDisconnectedException(mac))
            state.onNext(RxBleConnectionState.CONNECTING)
            val connection = StandInRxBleConnection(device)
            state.onNext(RxBleConnectionState.CONNECTED)
            Observable.just<RxBleConnection>(connection).concatWith(Observable.never())
                .doFinally {
                    device.onDisconnect()
                    state.onNext(RxBleConnectionState.DISCONNECTED)
                }
        }.delaySubscription(50, TimeUnit.MILLISECONDS)

    override fun getName(): String? = standIn()?.name ?: getBluetoothDevice().name

    override fun getMacAddress(): String = mac

    override fun getBluetoothDevice(): BluetoothDevice {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
        // The host (Robolectric) keeps the name a device advertised, as Android does.
        standIn()?.let { standIn ->
            val shadow = Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Any::class.java).invoke(null, device)
            shadow.javaClass.getMethod("setName", String::class.java).invoke(shadow, standIn.name)
        }
        return device
    }
}

/** A GATT connection to a stand-in: notifications out, long writes in, answered after a moment. */
private class StandInRxBleConnection(private val device: StandInDevice) : RxBleConnection {
    private val notifications = mutableMapOf<UUID, PublishSubject<ByteArray>>()

    private fun channel(uuid: UUID) = synchronized(notifications) { notifications.getOrPut(uuid) { PublishSubject.create() } }

    private fun write(uuid: UUID, bytes: ByteArray) {
        Completable.timer(20, TimeUnit.MILLISECONDS).subscribe {
            device.onWrite(uuid, bytes) { characteristic, chunk -> channel(characteristic).onNext(chunk) }
        }
    }

    override fun setupNotification(characteristicUuid: UUID): Observable<Observable<ByteArray>> =
        Observable.just<Observable<ByteArray>>(channel(characteristicUuid).hide()).concatWith(Observable.never())

    override fun setupNotification(characteristicUuid: UUID, setupMode: NotificationSetupMode) = setupNotification(characteristicUuid)

    override fun setupIndication(characteristicUuid: UUID) = setupNotification(characteristicUuid)

    override fun setupIndication(characteristicUuid: UUID, setupMode: NotificationSetupMode) = setupNotification(characteristicUuid)

    override fun writeCharacteristic(characteristicUuid: UUID, data: ByteArray): Single<ByteArray> =
        Single.fromCallable { write(characteristicUuid, data); data }

    override fun createNewLongWriteBuilder(): RxBleConnection.LongWriteOperationBuilder = object : RxBleConnection.LongWriteOperationBuilder {
        private var uuid: UUID? = null
        private var bytes = ByteArray(0)
        private var batch = 20

        override fun setBytes(bytes: ByteArray) = apply { this.bytes = bytes }
        override fun setCharacteristicUuid(uuid: UUID) = apply { this.uuid = uuid }
        override fun setCharacteristic(characteristic: BluetoothGattCharacteristic) = apply { uuid = characteristic.uuid }
        override fun setMaxBatchSize(maxBatchSize: Int) = apply { batch = maxBatchSize }
        // Retry and acknowledgement strategies are ignored here.
        override fun setWriteOperationRetryStrategy(strategy: RxBleConnection.WriteOperationRetryStrategy) = this
        override fun setWriteOperationAckStrategy(strategy: RxBleConnection.WriteOperationAckStrategy) = this

        /** Emits each batch as it is written; the device reads the whole value once all are in. */
        override fun build(): Observable<ByteArray> = Observable.defer {
            val target = uuid!!
            val value = bytes
            // RxAndroidBle writes each batch to the characteristic; here the batches are only
            // emitted, and the device gets the whole value in one write once they complete.
            Observable.fromIterable(value.toList().chunked(batch).map { it.toByteArray() })
                .doOnComplete { write(target, value) }
        }
    }

    /**
     * No services are reported, unlike RxAndroidBle, which returns those discovered over GATT.
     */
    override fun discoverServices(): Single<RxBleDeviceServices> = Single.just(RxBleDeviceServices(emptyList()))
    override fun discoverServices(timeout: Long, timeUnit: TimeUnit) = discoverServices()
    /**
     * The requested MTU is ignored and 23 is always granted, where RxAndroidBle returns the MTU
     * the device agreed to.
     */
    override fun requestMtu(mtu: Int): Single<Int> = Single.just(23)
    override fun getMtu(): Int = 23
    override fun readRssi(): Single<Int> = Single.just(device.rssi)

    /**
     * Each call below throws, where RxAndroidBle would perform the GATT operation.
     */
    private fun unsupported(): Nothing = throw UnsupportedOperationException("not used by the app")
    override fun setupNotification(characteristic: BluetoothGattCharacteristic) = unsupported()
    override fun setupNotification(characteristic: BluetoothGattCharacteristic, setupMode: NotificationSetupMode) = unsupported()
    override fun setupIndication(characteristic: BluetoothGattCharacteristic) = unsupported()
    override fun setupIndication(characteristic: BluetoothGattCharacteristic, setupMode: NotificationSetupMode) = unsupported()
    override fun getCharacteristic(characteristicUuid: UUID) = unsupported()
    override fun readCharacteristic(characteristicUuid: UUID) = unsupported()
    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic) = unsupported()
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, data: ByteArray) = unsupported()
    override fun readDescriptor(serviceUuid: UUID, characteristicUuid: UUID, descriptorUuid: UUID) = unsupported()
    override fun readDescriptor(descriptor: BluetoothGattDescriptor) = unsupported()
    override fun writeDescriptor(serviceUuid: UUID, characteristicUuid: UUID, descriptorUuid: UUID, data: ByteArray) = unsupported()
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor, data: ByteArray) = unsupported()
    override fun requestConnectionPriority(connectionPriority: Int, delay: Long, timeUnit: TimeUnit) = unsupported()
    override fun observeConnectionParametersUpdates(): Observable<ConnectionParameters> = unsupported()
    override fun <T> queue(operation: RxBleCustomOperation<T>): Observable<T> = unsupported()
    override fun <T> queue(operation: RxBleCustomOperation<T>, priority: Priority): Observable<T> = unsupported()
}
