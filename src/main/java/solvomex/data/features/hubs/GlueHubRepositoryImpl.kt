/*
 * Implements the hub setup repository by delegating its calls to one Hub object built by the V2
 * firmware factory from a serial number, the hub data source and the lock config. createHub must
 * be subscribed, and must complete, before anything else is called, because the other methods read
 * the hub field that it assigns.
 */
package solvomex.data.features.hubs

import lockmodel.Device
import lockmodel.LockConfig
import lockmodel.SerialNumber
import hubdata.HubDataSource
import fennezo.gluetooth.sdk.domain.features.hub.WifiEncryption
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.v2.V2FirmwareFactory
import fennezo.gluetooth.sdk.v2.hub.Hub
import hub.setup.HubRepository
import hub.setup.HubRegistrationInfo
import hub.setup.HubSetupState
import io.reactivex.Single as AsyncResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Notification as ObservableResult
import java.util.UUID

class GlueHubRepositoryImpl(
    private val lockV2: V2FirmwareFactory,
    private val hubDataSource: HubDataSource,
    private val glueLockConfig: LockConfig
) : HubRepository {

    /**
     * Assigned only inside createHub's deferred block, so reading it before then throws
     * UninitializedPropertyAccessException. A later createHub replaces it, and streams fetched
     * earlier stay tied to the previous hub.
     */
    private lateinit var hub: Hub

    override fun createHub(serialNumber: String): Completable =
            Completable.defer {
                hub = lockV2.createHub(Device(serialNumber = SerialNumber(serialNumber)), hubDataSource, glueLockConfig)
                Completable.complete()
            }

    /**
     * The stream is read from the current hub at call time, so call this only after createHub has
     * completed.
     */
    override fun observeHubOperationState(): Observable<ObservableResult<HubSetupState>> = hub.operationStates

    override fun scanWifis(): Completable = hub.scanWifi()

    override fun configureHub(
        hubId: UUID,
        ssid: String,
        wifiPassword: String,
        wifiEncryption: WifiEncryption,
        brokerAddress: String,
        mqttUsername: String,
        mqttPassword: String
    ): Completable {
        // Arguments are passed by position, and most are Strings, so this order must match
        // HubConfig's constructor.
        val config =
            Hub.HubConfig(hubId, ssid, wifiPassword, wifiEncryption, brokerAddress, mqttUsername, mqttPassword)
        return hub.configure(config)
    }

    fun pairWithLock(hubId: UUID, lockId: UUID): Completable = TODO("not implemented")

    override fun connectionState(): Observable<ObservableResult<DeviceConnectionState>> = hub.observeConnectionState()

    override fun connect(): Completable = hub.connect()

    override fun disconnect(): Completable = hub.disconnect()

    fun unregisterHub(hubID: UUID): Completable = hub.deleteHub(hubID)

    fun registerHub(): AsyncResult<HubRegistrationInfo> = hub.registerHub()
}
