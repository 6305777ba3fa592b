/*
 * Builds the BLE protocol packets for each hub command: login, firmware and Wi-Fi scan queries, a
 * connection test, and setters for SSID, network password, encryption type and MQTT server, user
 * and password. Every packet pairs the command's byte code with its own call to the inherited
 * challenge(), and string settings travel as bytes. No state is kept, so packets can be built in
 * any order.
 */
package fennezo.gluetooth.sdk.v2.hub

import fennezo.gluetooth.sdk.domain.features.hub.WifiEncryption
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol.Packet
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand.GET_FIRMWARE_VERSION
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand.GET_WIFI_SCAN_RESULTS
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand.LOG_IN
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand.SET_ENCRYPTION_TYPE
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand.SET_MQTT_PASSWORD
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand.SET_MQTT_SERVER
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand.SET_MQTT_USER
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand.SET_NETWORK_PASSWORD
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand.SET_SSID
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand.TEST_CONNECTION
import gb.FrameFactory as BasePacketFactory

class HubPacketFactory : BasePacketFactory() {

    /**
     * Commands with no argument omit payload, so Packet's default for that parameter applies; only
     * the command code and the challenge differ between these packets.
     */
    fun loginPacket(): Packet = Packet(
        commandCode = LOG_IN.byteCode,
        challenge = challenge()
    )

    fun firmwareVersionPacket(): Packet = Packet(
        commandCode = GET_FIRMWARE_VERSION.byteCode,
        challenge = challenge()
    )

    fun wifiScanPacket(): Packet = Packet(
        commandCode = GET_WIFI_SCAN_RESULTS.byteCode,
        challenge = challenge()
    )

    /**
     * Unlike the string setters, the payload is the encryption value's own code, passed without
     * any conversion.
     */
    fun encryptionTypePacket(wifiEncryption: WifiEncryption): Packet = Packet(
        commandCode = SET_ENCRYPTION_TYPE.byteCode,
        challenge = challenge(),
        payload = wifiEncryption.code
    )

    /**
     * String payloads use Kotlin's toByteArray(), which encodes UTF-8, so non-ASCII text takes
     * more bytes than characters: "pässword" is 8 characters but 9 bytes. An empty string gives an
     * empty payload.
     */
    fun mqttPasswordPacket(password: String): Packet = Packet(
        commandCode = SET_MQTT_PASSWORD.byteCode,
        challenge = challenge(),
        payload = password.toByteArray()
    )

    fun mqttServerPacket(brokerAddress: String): Packet = Packet(
        commandCode = SET_MQTT_SERVER.byteCode,
        challenge = challenge(),
        payload = brokerAddress.toByteArray()
    )

    fun mqttUserPacket(deviceId: String): Packet = Packet(
        commandCode = SET_MQTT_USER.byteCode,
        challenge = challenge(),
        payload = deviceId.toByteArray()
    )

    fun networkPasswordPacket(password: String): Packet = Packet(
        commandCode = SET_NETWORK_PASSWORD.byteCode,
        challenge = challenge(),
        payload = password.toByteArray()
    )

    fun ssidPacket(ssid: String): Packet = Packet(
        commandCode = SET_SSID.byteCode,
        challenge = challenge(),
        payload = ssid.toByteArray()
    )

    fun testConnectionPacket(): Packet = Packet(
        commandCode = TEST_CONNECTION.byteCode,
        challenge = challenge()
    )
}
