package clock

import java.util.Date

/** The current time, as the devices are told it. */
interface Clock {
    fun currentSeconds(): Int

    fun currentDate(): Date
}
