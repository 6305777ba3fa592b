package app.dates

import java.util.Date

/**
 * The app's source of the current time.
 */
object Clock {
    fun now(): Date = Date()

    val now: Date get() = now()
}
