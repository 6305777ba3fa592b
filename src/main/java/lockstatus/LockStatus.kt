package lockstatus

/** The state shown by one item of a lock's status row: its Bluetooth link, battery or hub. */
sealed interface LockStatus

sealed class BluetoothStatus : LockStatus {
    object Unknown : BluetoothStatus()
    object Idle : BluetoothStatus()
    object Scanning : BluetoothStatus()
    object Connecting : BluetoothStatus()
    object Connected : BluetoothStatus()
    object Disconnected : BluetoothStatus()
    object NotInRange : BluetoothStatus()
    object Deactivated : BluetoothStatus()
    object Warning : BluetoothStatus()
}

sealed class BatteryStatus : LockStatus {
    object Unknown : BatteryStatus()
    object Full : BatteryStatus()

    /** The charge in percent, as the lock reports it. */
    data class Level(val percentage: Int) : BatteryStatus()

    /** The charge in percent, drawn as a battery icon. */
    data class BatteryLevel(val level: Int) : BatteryStatus()
}

sealed class HubStatus : LockStatus {
    object NoHubs : HubStatus()
    object NotInstalled : HubStatus()
    object Unpaired : HubStatus()
    object Active : HubStatus()
    object Online : HubStatus()
    object Connected : HubStatus()

    /** The hub [hubName] can't be reached. */
    data class Disconnected(val hubName: String?) : HubStatus()
    object Updating : HubStatus()
    object Upgrading : HubStatus()
    object Reset : HubStatus()
    object Resetting : HubStatus()
    object Problem : HubStatus()
    class Offline : HubStatus()
    class Polling : HubStatus()

    /** Last heard from at the time [text] tells (e.g. "5 minutes ago"). */
    data class LastSeen(val text: String?) : HubStatus()
}
