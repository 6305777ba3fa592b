/*
 * Fixed connection phases as singleton objects compared by identity; toString wraps each
 * description, so SCANNING prints DeviceConnectionState{IDLE}.
 */
package fennezo.gluetooth.sdk.domain.features.lock

sealed class DeviceConnectionState(val description: String) {
    override fun toString(): String {
        return "DeviceConnectionState{$description}"
    }

    object SCANNING : DeviceConnectionState("IDLE")
    object CONNECTING : DeviceConnectionState("CONNECTING")
    object CONNECTED : DeviceConnectionState("CONNECTED")
    object DISCONNECTING : DeviceConnectionState("DISCONNECTING")
    object DISCONNECTED : DeviceConnectionState("DISCONNECTED")
}
