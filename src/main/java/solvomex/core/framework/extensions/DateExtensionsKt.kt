/*
 * Formats dates for display, either as a coarse age relative to another date or with a pattern in
 * the device's default locale.
 */
package solvomex.core.framework.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

fun Date.timeSince(pastDate: Date): String {
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this.time - pastDate.time)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this.time - pastDate.time)
    val hours = TimeUnit.MILLISECONDS.toHours(this.time - pastDate.time)
    val days = TimeUnit.MILLISECONDS.toDays(this.time - pastDate.time)

    // Picks the first unit whose count is under its limit. For example, a 90-minute gap gives
    // 5400s, 90m and 1h, so the result is "1h ago". A negative gap is below 60 seconds and gives
    // text such as "-5s ago".
    return when {
        seconds < 60 -> "${seconds}s ago"
        minutes < 60 -> "${minutes}m ago"
        hours < 24 -> "${hours}h ago"
        else -> "${days}d ago"
    }
}

fun Date.formatDate(pattern: String): String {
    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
    return sdf.format(this)
}
