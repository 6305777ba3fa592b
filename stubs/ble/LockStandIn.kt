// Stand-in for a Bluetooth lock (the device itself is not rebuilt): it advertises the lock
// service under its serial number, accepts a log-in only with one of the keys it was given, and
// answers every command the SDK's GlueLock sends with a reply frame its parser accepts.
package stubs.ble

import android.util.Base64
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
import fennezo.gluetooth.sdk.v2.internals.ble.LockByteResponseCode
import xa.DeviceFilter
import java.util.UUID
import kotlin.random.Random

class LockStandIn(
    serialNumber: String,
    macAddress: String,
    /** The base64 keys the lock holds (what the server handed out for it). */
    keys: Collection<String>,
    var commandListVersion: Int = 1,
    var batteryLevel: Int = 200,
    var firmware: Pair<Int, Int> = 2 to 1,
) : StandInDevice(serialNumber, macAddress, DeviceFilter.NATIVE.uuid) {

    private val keys = keys.map { Base64.decode(it, Base64.DEFAULT).toList() }.toSet()
    private var loggedIn = false

    var boltLocked = false
        private set
    var latched = false
        private set

    /** Every command the lock received, in order. */
    val received = mutableListOf<DeviceCommand>()

    override fun onDisconnect() {
        loggedIn = false
    }

    override fun onWrite(characteristic: UUID, bytes: ByteArray, notify: (UUID, ByteArray) -> Unit) {
        val request = BLEProtocol.Packet.parse(bytes)
        if (request == null) {
            // A raw wake-up byte gets no reply; a broken frame is refused.
            if (bytes.size > 1) reply(notify, characteristic, bytes[0], LockByteResponseCode.INVALID_CRC)
            return
        }
        received += request.command
        val (code, args) = answer(request)
        reply(notify, characteristic, bytes[0], code, args)
    }

    private fun answer(request: BLEProtocol.Packet): Pair<LockByteResponseCode, ByteArray> {
        val ok = LockByteResponseCode.SUCCESS
        return when (request.command) {
            DeviceCommand.GET_FIRMWARE_VERSION -> ok to byteArrayOf(firmware.first.toByte(), firmware.second.toByte())
            DeviceCommand.LOG_IN ->
                if (request.payload.toList() in keys) {
                    loggedIn = true
                    ok to ByteArray(0)
                } else {
                    LockByteResponseCode.LOGIN_ERROR to ByteArray(0)
                }
            DeviceCommand.GET_ACCESS_LIST_VERSION ->
                ok to byteArrayOf((commandListVersion shr 8).toByte(), commandListVersion.toByte())
            DeviceCommand.BATTERY_LEVEL -> ok to byteArrayOf(batteryLevel.toByte())
            DeviceCommand.UPDATE_COMMAND_LIST, DeviceCommand.COMMIT_COMMAND_LIST -> ok to ByteArray(0)
            DeviceCommand.OPERATE -> authenticated {
                boltLocked = request.payload.first() == 0x01.toByte()
                ok to ByteArray(0)
            }
            DeviceCommand.DEVICE_SET_LATCH_MODE -> authenticated {
                latched = request.payload.first() == 0xAA.toByte()
                ok to byteArrayOf(request.payload.first())
            }
            DeviceCommand.DEVICE_GET_TIME -> {
                val seconds = (System.currentTimeMillis() / 1000).toInt()
                ok to ByteArray(4) { (seconds shr (8 * it)).toByte() }
            }
            DeviceCommand.BOLT_POSITION_GET_STATE -> ok to byteArrayOf(if (boltLocked) 0xA1.toByte() else 0xA0.toByte())
            DeviceCommand.DOOR_POSITION_GET_STATE -> ok to byteArrayOf(0xA0.toByte())
            DeviceCommand.DOOR_POSITION_GET_ANGLE -> ok to byteArrayOf(0, 0)
            DeviceCommand.DEVICE_SET_TIME, DeviceCommand.BOLT_POSITION_ENABLE, DeviceCommand.DOOR_POSITION,
            DeviceCommand.DOOR_POSITION_CALIBRATE, DeviceCommand.CALIBRATION_START, DeviceCommand.CALIBRATION_ABORT,
            DeviceCommand.CALIBRATION_NETWORK_TEST, DeviceCommand.CALIBRATION_SET_POSITION,
            DeviceCommand.FIRMWARE_ENTER_DFU_MODE, DeviceCommand.HOLIDAY_MODE -> ok to ByteArray(0)
            else -> LockByteResponseCode.NOT_SUPPORTED to ByteArray(0)
        }
    }

    private fun authenticated(operation: () -> Pair<LockByteResponseCode, ByteArray>) =
        if (loggedIn) operation() else LockByteResponseCode.LOGIN_ERROR to ByteArray(0)
}

/** Sends a reply frame (a fresh challenge, the response code, then its arguments) in 20-byte notifications. */
internal fun reply(
    notify: (UUID, ByteArray) -> Unit,
    characteristic: UUID,
    command: Byte,
    code: LockByteResponseCode,
    args: ByteArray = ByteArray(0),
) {
    val frame = BLEProtocol.Packet(command, Random.nextBytes(3), byteArrayOf(code.byteCode) + args).bytes
    frame.toList().chunked(20).forEach { notify(characteristic, it.toByteArray()) }
}
