package fennezo.gluetooth.sdk.v2.internals.ble

import java.util.UUID

/**
 * The GATT characteristics the SDK writes frames to and hears replies on. V0 locks are woken
 * through HOST_READY and WAKE_UP; every other frame goes over the lock or hub protocol one.
 */
enum class Characteristic(val uuid: UUID) {
    LOCK_PROTOCOL(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")),
    HUB_PROTOCOL(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")),
    HOST_READY(UUID.fromString("6e400004-b5a3-f393-e0a9-e50e24dcca9e")),
    WAKE_UP(UUID.fromString("6e400005-b5a3-f393-e0a9-e50e24dcca9e")),
}
