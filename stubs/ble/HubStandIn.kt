// Stand-in for a hub (the device itself is not rebuilt): it advertises the hub service under its
// serial number and answers the SDK's Hub setup commands (log-in, Wi-Fi scan, SSID, password,
// encryption, MQTT server, user and password, connection test, firmware version) with the reply
// frames its parser accepts.
package stubs.ble

import fennezo.gluetooth.sdk.domain.features.hub.WifiEncryption
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
import fennezo.gluetooth.sdk.v2.internals.ble.LockByteResponseCode
import xa.DeviceFilter
import java.util.UUID

class HubStandIn(
    serialNumber: String,
    macAddress: String,
    /** The Wi-Fi networks the hub sees: name, signal (dBm) and encryption. */
    private val networks: List<Triple<String, Int, WifiEncryption>> = emptyList(),
    var firmwareVersion: Int = 3,
) : StandInDevice(serialNumber, macAddress, DeviceFilter.NATIVE.uuid) {

    /** The configuration pushed to the hub, by command. */
    val settings = mutableMapOf<DeviceCommand, ByteArray>()

    override fun onWrite(characteristic: UUID, bytes: ByteArray, notify: (UUID, ByteArray) -> Unit) {
        val request = BLEProtocol.Packet.parse(bytes) ?: return reply(notify, characteristic, bytes[0], LockByteResponseCode.INVALID_CRC)
        val ok = LockByteResponseCode.SUCCESS
        when (request.command) {
            DeviceCommand.GET_FIRMWARE_VERSION -> reply(notify, characteristic, bytes[0], ok, byteArrayOf(firmwareVersion.toByte()))
            DeviceCommand.GET_WIFI_SCAN_RESULTS -> reply(notify, characteristic, bytes[0], ok, scanResults())
            DeviceCommand.LOG_IN, DeviceCommand.TEST_CONNECTION -> reply(notify, characteristic, bytes[0], ok)
            DeviceCommand.SET_SSID, DeviceCommand.SET_NETWORK_PASSWORD, DeviceCommand.SET_ENCRYPTION_TYPE,
            DeviceCommand.SET_MQTT_SERVER, DeviceCommand.SET_MQTT_USER, DeviceCommand.SET_MQTT_PASSWORD -> {
                settings[request.command] = request.payload
                reply(notify, characteristic, bytes[0], ok)
            }
            else -> reply(notify, characteristic, bytes[0], LockByteResponseCode.NOT_SUPPORTED)
        }
    }

    /** Each network as its name, a 0 byte, the signal as a positive byte, then 4 encryption bytes. */
    private fun scanResults(): ByteArray =
        networks.fold(ByteArray(0)) { all, (ssid, rssi, encryption) ->
            all + ssid.toByteArray() + byteArrayOf(0, (-rssi).toByte()) + encryption.code
        }
}
