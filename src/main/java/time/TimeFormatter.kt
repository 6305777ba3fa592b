package time

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Writes dates as the backend reads them: ISO 8601 in UTC with milliseconds, e.g.
 * 2021-03-04T05:06:07.089Z.
 */
class TimeFormatter {
    fun format(date: Date): String = formatTimestamp(date)
}

fun formatTimestamp(date: Date): String =
    // A new format per call: SimpleDateFormat is not thread-safe.
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(date)

@JvmName("formatDateTimestamp")
fun Date.formatTimestamp(): String = formatTimestamp(this)
