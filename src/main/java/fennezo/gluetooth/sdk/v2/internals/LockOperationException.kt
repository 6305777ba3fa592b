/*
 * Turns a failed lock packet into a RuntimeException, copying its command and lock response code
 * once at construction.
 */
package fennezo.gluetooth.sdk.v2.internals

import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
import fennezo.gluetooth.sdk.v2.internals.ble.LockByteResponseCode

internal class LockOperationException(packet: BLEProtocol.Packet) : RuntimeException() {
    val commandCode: DeviceCommand
    val responseCode: LockByteResponseCode

    /**
     * Rebuilt from both enum names on every access, so the message is never null.
     */
    override val message: String
        get() = "LockOperationException: " + commandCode.name + ": Problem: " + responseCode.name

    init {
        commandCode = packet.command
        // Takes the packet's lock response code, not its hub response code.
        responseCode = packet.lockResponseCode
    }
}
