/*
 * Turns a Date into a label: the lock_activity_recent string for today, lock_activity_yesterday
 * for yesterday, otherwise the caller's pattern formatted in the default locale.
 */
package solvomex.features.lockactivity.adapters

import android.content.Context
import app.dates.isToday
import app.dates.isYesterday
import fennezo.solvomex.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date.formatRelativeDate(context: Context, formatPattern: String): String {
    return if (isToday) {
        context.getString(R.string.lock_activity_recent)
    } else if (isYesterday) {
        context.getString(R.string.lock_activity_yesterday)
    } else {
        SimpleDateFormat(formatPattern, Locale.getDefault()).format(this)
    }
}
