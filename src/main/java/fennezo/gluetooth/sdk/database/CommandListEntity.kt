/*
 * Defines the Room row that stores a lock's command list as a single string, one row per version.
 */
package fennezo.gluetooth.sdk.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverters
import converters.DateConverter as Converter

/**
 * The key combines lock id, version and serial number, so several versions can be stored for one
 * lock.
 */
@TypeConverters(Converter::class)
@Entity(
    tableName = "CommandList",
    primaryKeys = ["lockId", "version", "lockSerialNumber"]
)
internal data class CommandListEntity(
    @ColumnInfo(name = "lockId") val lockId: String,
    @ColumnInfo(name = "version") val version: Int,
    @ColumnInfo(name = "lockSerialNumber") val lockSerialNumber: String,
    @ColumnInfo(name = "commandList") val commandList: String
)
