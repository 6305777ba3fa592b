/*
 * Defines the knownLocks Room table row, keyed by the string id. Its Type enum's fromTypeCode maps
 * each listed code back to its value and any other code, e.g. 9, to UNKNOWN.
 */
package fennezo.gluetooth.sdk.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "knownLocks")
data class SmartLockDeviceEntity(
    @PrimaryKey var id: String,
    var serialNumber: String,
    var deviceName: String,
    var macAddress: String,
    var lockType: Type,
    var updatedAt: Date
) {
    enum class Type(val typeCode: Int) {
        UNKNOWN(0),
        GLUELOCK_V2(1),
        GLUELOCK_V3(2),
        GLUELOCK_LATCH(3),
        GLUELOCK_SWITCH(4),
        HUB_V2(5),
        LOCK_FW_UPGRADE(6);
        companion object {
            private val map = values().associateBy(Type::typeCode)
            fun fromTypeCode(typeCode: Int) = map[typeCode] ?: UNKNOWN
        }
    }
}
