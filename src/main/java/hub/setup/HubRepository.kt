/*
 * Declares the BLE hub-setup steps as Rx types. Actions are Completables, and connection state and
 * setup state arrive as Observables of Notification, so errors come to subscribers as values.
 */
package hub.setup

import fennezo.gluetooth.sdk.domain.features.hub.WifiEncryption
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import io.reactivex.Completable
import io.reactivex.Notification
import io.reactivex.Observable
import java.util.UUID

/** Setting up a hub over BLE: connecting, listing Wi-Fi networks and pushing its configuration. */
interface HubRepository {
    fun createHub(serialNumber: String): Completable

    fun connect(): Completable

    fun disconnect(): Completable

    fun connectionState(): Observable<Notification<DeviceConnectionState>>

    fun observeHubOperationState(): Observable<Notification<HubSetupState>>

    fun scanWifis(): Completable

    /**
     * Hands the hub its Wi-Fi network with password and encryption, plus the broker address and
     * the hub's credentials for it.
     */
    fun configureHub(
        hubId: UUID,
        ssid: String,
        password: String,
        encryption: WifiEncryption,
        hubBrokerAddress: String,
        hubUsername: String,
        hubPassword: String
    ): Completable
}
