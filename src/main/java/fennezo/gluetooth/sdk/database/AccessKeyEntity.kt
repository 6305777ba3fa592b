/*
 * Defines the Room row for one stored access key for a lock, with a flag recording whether that
 * key has been consumed.
 */
package fennezo.gluetooth.sdk.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import converters.DateConverter as Converter

/**
 * A row is unique per lock id, key index and serial number together, so the same index can recur
 * under another lock.
 */
@Entity(tableName = "AccessKey", primaryKeys = ["lockId", "keyIndex", "lockSerialNumber"])
@TypeConverters(Converter::class)
internal data class AccessKeyEntity(
    @ColumnInfo(name = "lockId") val lockId: String,
    @ColumnInfo(name = "keyIndex") val keyIndex: Int,
    @ColumnInfo(name = "lockSerialNumber") val lockSerialNumber: String,
    @ColumnInfo(name = "key") val key: String,
    @ColumnInfo(name = "consumed") val isConsumed: Boolean
)
