/*
 * Holds a device's identity, lock type, signal strength and last connectionless event in mutable
 * fields, with an all-default instance as the empty marker.
 */
package fennezo.gluetooth.sdk.domain.models

import fennezo.gluetooth.sdk.domain.features.connectionless.ConnectionlessStatus
import java.util.Date
import java.util.UUID

data class SmartDevice(
    var id: UUID = UUID(0L, 0L),
    var deviceName: String = "",
    var macAddress: String = "",
    var serialNumber: String = "",
    var infoUpdatedAt: Date = Date(),
    var lockType: Type = Type.UNKNOWN,
    var rssi: Int? = null,
    var event: ConnectionlessStatus? = null,
) {

    /**
     * True only when every field equals the shared default instance's, including the infoUpdatedAt
     * time taken when that instance was made.
     */
    val isEmpty: Boolean
        get() = this == EMPTY

    override fun toString(): String {
        return "SmartDevice(id=$id, deviceName='$deviceName', macAddress='$macAddress', serialNumber='$serialNumber', infoUpdatedAt=$infoUpdatedAt, lockType=$lockType, rssi=$rssi, event=$event)"
    }

    companion object {
        private val EMPTY = SmartDevice()
        /**
         * Returns the same instance on each call; since its fields are var, changing it changes
         * what isEmpty compares against.
         */
        val empty: SmartDevice get() = EMPTY
    }

    enum class Type(val typeCode: Int) {
        UNKNOWN(0),
        GLUELOCK_V2(1),
        GLUELOCK_V3(2),
        GLUELOCK_LATCH(3),
        GLUELOCK_SWITCH(4),
        HUB(5),
        LOCK_FW_UPGRADE(6);

        companion object {
            private val map = values().associateBy(Type::typeCode)
        }
    }
}
