/*
 * Checks adding windows to a Date and taking one window before now.
 */
package app.dates

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class DurationTest {
    /**
     * Two seconds before midnight on 28 February of a leap year: one day gives the 29th, and
     * 23:59:58 plus 5 seconds rolls into 00:00:03 on the 29th.
     */
    private val start: Date = GregorianCalendar(2020, Calendar.FEBRUARY, 28, 23, 59, 58).time

    @Test
    fun addingRollsOverCalendarFields() {
        assertEquals(GregorianCalendar(2020, Calendar.FEBRUARY, 29, 23, 59, 58).time, start + 1.days)
        assertEquals(GregorianCalendar(2020, Calendar.FEBRUARY, 29, 0, 0, 3).time, start + 5.seconds)
        assertEquals(GregorianCalendar(2040, Calendar.FEBRUARY, 28, 23, 59, 58).time, start + DateWindow.years(20))
        assertEquals(start + 1.days, start + DateWindow.of(1))
    }

    @Test
    fun agoIsTheWindowBeforeNow() {
        val before = Date()
        val ago = DateWindow.of(1).ago()
        val hours = (before.time - ago.time) / 3_600_000.0
        // 23 to 25 hours rather than exactly 24, so a daylight-saving shift still passes.
        assertTrue("$hours", hours in 23.0..25.0)
    }
}
