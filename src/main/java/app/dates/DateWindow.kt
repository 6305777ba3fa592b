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

    /** The date this window's length before the moment it was built. */
    fun ago(): Date = past

    companion object {
        /** A window of [amount] days, the unit the callers count in by default. */
        fun of(amount: Int) = days(amount)

        fun days(amount: Int) = DateWindow(Calendar.DAY_OF_MONTH, amount)

        fun years(amount: Int) = DateWindow(Calendar.YEAR, amount)
    }
}

val Int.seconds get() = DateWindow(Calendar.SECOND, this)
val Int.days get() = DateWindow.days(this)
val Int.years get() = DateWindow.years(this)
