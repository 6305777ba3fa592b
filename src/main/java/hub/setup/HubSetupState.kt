/*
 * Defines the states a hub setup reports as a closed hierarchy. Stages without data are singleton
 * objects, while data classes carry an error, the time spent, a Wi-Fi list, a firmware version or
 * a registration failure. Any state can be wrapped as an RxJava onNext notification through
 * toObservable.
 */
package hub.setup

import fennezo.gluetooth.sdk.domain.exceptions.GluetoothException
import io.reactivex.Notification

sealed class HubSetupState {
    // Wraps this state as an onNext notification.
    fun toObservable(): Notification<HubSetupState> = Notification.createOnNext(this)

    /**
     * Each object is a single instance, so a when over these states matches it by type, while the
     * data classes below compare by their field values.
     */
    object Idle : HubSetupState()
    object Starting : HubSetupState()
    object Scanning : HubSetupState()
    object Connecting : HubSetupState()
    object Searching : HubSetupState()
    object Updating : HubSetupState()
    object Configuring : HubSetupState()
    object Rebooting : HubSetupState()
    object Finishing : HubSetupState()
    object Verifying : HubSetupState()
    object Cancelled : HubSetupState()
    object Paused : HubSetupState()

    /** The steps of pushing a configuration: each is reported when the hub confirms it. */
    object LoggedIn : HubSetupState()
    object SsidSet : HubSetupState()
    object NetworkPasswordSet : HubSetupState()
    object EncryptionTypeSet : HubSetupState()
    object MqttServerSet : HubSetupState()
    object MqttUserSet : HubSetupState()
    object MqttPasswordSet : HubSetupState()
    object RegisteringHubSuccess : HubSetupState()
    object UnregisterSuccess : HubSetupState()

    /**
     * Accepts only a GluetoothException, whereas FailedRegisteringHub takes any Throwable.
     */
    data class Problem(
        val throwable: GluetoothException
    ): HubSetupState()

    data class FinishedSettingUpHub(
        val timeSpent: Long
    ): HubSetupState()

    data class WifiListSuccess(
        val list: List<WifiNetwork>
    ): HubSetupState()

    data class GetHubFirmwareVersion(
        val version: Int
    ): HubSetupState()

    data class FailedRegisteringHub(
        val throwable: Throwable
    ): HubSetupState()

}
