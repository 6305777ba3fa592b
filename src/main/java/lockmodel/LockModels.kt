package lockmodel

import android.util.Base64
import java.util.UUID

/** The server's id of a lock. */
data class LockId(val uuid: UUID)

/** The serial number a lock or hub advertises as its Bluetooth name. */
data class SerialNumber(val value: String)

/**
 * A lock or hub the app talks to: its server id and serial number, and the Bluetooth name it is
 * looked for under (its serial number, or "DFGlue" while it waits for a firmware upload).
 */
data class Device(
    val id: LockId = LockId(UUID(0L, 0L)),
    val serialNumber: SerialNumber = SerialNumber(""),
) {
    var name: String = serialNumber.value
}

/** One single-use access key of a lock, as the server hands it out (base64). */
data class LockKey(val lockId: UUID, val keyIndex: Int, val key: String) {
    /** The key bytes the lock expects at log-in, as hex. */
    val sessionKey: String
        get() = Base64.decode(key, Base64.DEFAULT).joinToString("") { "%02x".format(it) }
}

/** The lock's access list (command list) at a version, as hex. */
data class LockCommand(val lockId: String, val version: Int, val commandList: String)

/** A device the app is connected to, kept in the in-range list while the connection lasts. */
data class ConnectedDevice(val serialNumber: String, val macAddress: String = "")

/**
 * How the SDK connects to and operates a device. Timeouts are in seconds; scanTimeout is the
 * flag that lets a stored Bluetooth address be used before scanning.
 */
open class LockConfig(
    var connectionTimeout: Long = 30L,
    var wakeUpTimeout: Long = 10L,
    var operationTimeout: Long = 10L,
    var sessionTimeout: Long = 7L,
    var autoDisconnect: Boolean = true,
    var disconnectAfterOperation: Boolean = true,
    var allowDfu: Boolean = false,
    var dfuFallback: Boolean = false,
    var keyIteration: Boolean = false,
    var scanTimeout: Boolean = false,
    var boltPositionPolling: Boolean = false,
    var boltPollingDuration: Int = 10,
    var minimumKeyCountToTriggerMore: Int = 3,
)

/** The configuration the app's lock screens hand to the SDK. */
class GlueLockConfig : LockConfig()

/** The configuration the app's hub setup hands to the SDK. */
class HubConfig : LockConfig()
