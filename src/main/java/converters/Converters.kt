package converters

import androidx.room.TypeConverter
import fennezo.gluetooth.sdk.database.SmartLockDeviceEntity
import java.util.Date

/** Stores dates as epoch milliseconds. */
class DateConverter {
    @TypeConverter
    fun fromDate(date: Date?): Long? = date?.time

    @TypeConverter
    fun toDate(millis: Long?): Date? = millis?.let { Date(it) }
}

/** Stores a known lock's type as its type code. */
class SmartLockTypeConverter {
    @TypeConverter
    fun fromType(type: SmartLockDeviceEntity.Type?): Int? = type?.typeCode

    @TypeConverter
    fun toType(code: Int?): SmartLockDeviceEntity.Type? = code?.let { SmartLockDeviceEntity.Type.fromTypeCode(it) }
}
