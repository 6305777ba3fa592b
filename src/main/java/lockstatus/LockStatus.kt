package lockstatus

/**
 * The state of one of a lock's status items (its Bluetooth link, its battery, its hub) as the lock
 * screen's icons, the status sheet and the hub dialogs show it. The screens name some states in
 * more than one way; each such name points at the one state it means (companion values).
 */
abstract class LockStatus

abstract class BluetoothStatus : LockStatus() {
    /** Bluetooth is on and the lock is in range. */
    object Connected : BluetoothStatus()

    /** Bluetooth is on but the lock is not in range. */
    object NotInRange : BluetoothStatus()

    /** Bluetooth is off. */
    object Deactivated : BluetoothStatus()

    object Idle : BluetoothStatus()

    object Scanning : BluetoothStatus()

    companion object {
        val Connecting: BluetoothStatus = NotInRange
        val Warning: BluetoothStatus = NotInRange
        val Disconnected: BluetoothStatus = Deactivated
        val Unknown: BluetoothStatus = Deactivated
    }
}

abstract class BatteryStatus : LockStatus() {
    open class BatteryLevel(val level: Int) : BatteryStatus() {
        override fun equals(other: Any?) = other is BatteryLevel && other.level == level
        override fun hashCode() = level
    }

    class Level(percentage: Int) : BatteryLevel(percentage) {
        val percentage get() = level
    }

    /** The lock has not reported its level yet: shown as a full battery that is being calculated. */
    object Unknown : BatteryStatus()

    companion object {
        val Full: BatteryStatus = Unknown
    }
}

abstract class HubStatus : LockStatus() {
    /** The door's hub is active. */
    object Online : HubStatus()

    /** The door has no hub (none installed, or the hub was reset and removed). */
    object Unpaired : HubStatus()

    /** The hub is taking a firmware upgrade. */
    object Updating : HubStatus()

    object Resetting : HubStatus()

    /** Waiting for the backend to report the hub. */
    class Polling : HubStatus()

    /** Shown where the hub cannot be reached, with a word of the trouble. */
    interface Problem {
        val hubName: String?
    }

    interface Disconnected : Problem

    /** The hub cannot be reached. */
    open class Offline(override val hubName: String? = null) : HubStatus(), Disconnected

    /** The hub cannot be reached; lastSeen tells how long ago it was last heard of. */
    class LastSeen(val lastSeen: String?) : Offline()

    companion object {
        val Active: HubStatus = Online
        val Connected: HubStatus = Online
        val NoHubs: HubStatus = Unpaired
        val NotInstalled: HubStatus = Unpaired
        val Reset: HubStatus = Unpaired
        val Upgrading: HubStatus = Updating
    }
}
