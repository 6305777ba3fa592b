/*
 * Turns a failed hub packet into a RuntimeException, copying its command and hub response code
 * once at construction.
 */
package fennezo.gluetooth.sdk.v2.internals

import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
import fennezo.gluetooth.sdk.v2.internals.ble.HubByteResponseCode

internal class HubOperationException(packet: BLEProtocol.Packet) : RuntimeException() {
    val commandCode: DeviceCommand
    val responseCode: HubByteResponseCode

    /**
     * Computed on each access from the two enum names, giving "HubOperationException: <command>:
     * Problem: <code>".
     */
    override val message: String
        get() = "HubOperationException: " + commandCode.name + ": Problem: " + responseCode.name

    init {
        commandCode = packet.command
        responseCode = packet.hubResponseCode
    }
}
