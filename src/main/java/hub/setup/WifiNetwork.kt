package hub.setup

import fennezo.gluetooth.sdk.domain.features.hub.WifiEncryption

class WifiNetwork() {
    var ssid: String? = null

    var rssi: Int = 0

    var encryption: WifiEncryption? = null

    /**
     * Shows null for encryption when it is still null.
     */
    override fun toString(): String =
        "Hub(ssid: $ssid, rssi: $rssi, encryption: ${encryption?.name})"
}
