package app.dates

import solvomex.core.framework.currentdateprovider.CurrentDateProvider
import solvomex.core.framework.currentdateprovider.CurrentDateProvider.DayPart
import solvomex.core.framework.extensions.timeSince
import java.util.Calendar
import java.util.Date

/**
 * The part of the day by the phone's clock (morning until noon, afternoon until six, then
 * evening), and how long ago a date was ("5m ago").
 */
class CurrentDateProviderImpl : CurrentDateProvider {
    override fun getDayPart(): DayPart = when (Calendar.getInstance().apply { time = Clock.now() }.get(Calendar.HOUR_OF_DAY)) {
        in 0..11 -> DayPart.MORNING
        in 12..17 -> DayPart.AFTERNOON
        else -> DayPart.EVENING
    }

    /** A status without a date (one the app resolved itself) shows no time. */
    override fun formatDate(date: Date?): String = date?.let { Clock.now().timeSince(it) } ?: ""
}
