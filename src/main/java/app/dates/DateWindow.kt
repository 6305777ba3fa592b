package app.dates

import java.util.Calendar
import java.util.Date
import java.util.Objects

class DateWindow(val unit: Int, val amount: Int) {
    /**
     * Both bounds are fixed when the window is built and never move afterwards.
     */
    val past = shift(Date(), -amount)
    private val future = shift(Date(), amount)

    private fun shift(date: Date, offset: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(unit, offset)
        return calendar.time
    }

    /**
     * Bounds are ignored, so windows built at different times compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is DateWindow && unit == other.unit && amount == other.amount

    /**
     * A zero amount always hashes to zero.
     */
    override fun hashCode(): Int = Objects.hashCode(unit) * Objects.hashCode(amount)
}
