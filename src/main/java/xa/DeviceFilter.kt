package xa

import java.util.UUID

/** The BLE services the devices the app works with advertise; scans look for any of them. */
enum class DeviceFilter(val uuid: UUID) {
    SWITCHBOT(UUID.fromString("6e400011-b5a3-f393-e0a9-e50e24dcca9e")),
    NUKI(UUID.fromString("6e400012-b5a3-f393-e0a9-e50e24dcca9e")),
    YALE(UUID.fromString("6e400013-b5a3-f393-e0a9-e50e24dcca9e")),
    NATIVE(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")),
}
