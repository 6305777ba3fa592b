package clock

import java.util.Date

/**
 * The time as the lock SDK reads it: seconds since the epoch for the lock, dates for the app.
 */
interface Clock {
    fun currentSeconds(): Int

    fun currentDate(): Date

    /** The current date, the same as [currentDate]. */
    fun now(): Date = currentDate()
}
