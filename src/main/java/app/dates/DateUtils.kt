/*
 * Extension helpers on java.util.Date built on the default Calendar. They check a date against
 * today, add a DateWindow's unit and amount, and replace chosen fields. Each copies the time into
 * a fresh Calendar and returns a new Date, leaving the receiver unchanged.
 */
package app.dates

import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.SECOND
import java.util.Calendar.YEAR
import java.util.Date

/**
 * Shifts the current date by days, then compares only year, month and day with the receiver's, so
 * time of day is ignored; days = -1 tests yesterday.
 */
private fun Date.isOnDayOffset(days: Int): Boolean {
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    cal2.timeInMillis = this.time
    cal1.add(DAY_OF_MONTH, days)
    return (cal1.get(YEAR) == cal2.get(YEAR)
            && cal1.get(MONTH) == cal2.get(MONTH)
            && cal1.get(DAY_OF_MONTH) == cal2.get(DAY_OF_MONTH))
}

val Date.isToday get() = this.isOnDayOffset(0)
val Date.isYesterday get() = this.isOnDayOffset(-1)

operator fun Date.plus(duration: DateWindow): Date {
    val newDate = Calendar.getInstance()
    newDate.time = this
    newDate.add(duration.unit, duration.amount)
    return newDate.time
}

// Fields given below their valid range keep the date's current value.
fun Date.with(
    year: Int = -1,
    month: Int = -1,
    day: Int = -1,
    hour: Int = -1,
    minute: Int = -1,
    second: Int = -1,
    millisecond: Int = -1,
): Date {
    val newDate = Calendar.getInstance()
    newDate.time = this
    if (year > -1) newDate.set(YEAR, year)
    if (month > 0) newDate.set(MONTH, month - 1) // offset: calendar starts at 0
    // A day of 0 keeps the current day, while an hour of 0 sets midnight.
    if (day > 0) newDate.set(DAY_OF_MONTH, day)
    if (hour > -1) newDate.set(HOUR_OF_DAY, hour)
    if (minute > -1) newDate.set(MINUTE, minute)
    if (second > -1) newDate.set(SECOND, second)
    if (millisecond > -1) newDate.set(MILLISECOND, millisecond)
    return newDate.time
}
