/*
 * Checks that TimeFormatter().format and the formatTimestamp extension both write a Date as UTC
 * ISO text with milliseconds while the default zone is Tokyo, an offset that would show in the
 * hour if either one used it.
 */
package time

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date

class TimeFormatterTest {
    @Test
    fun writesUtcIsoWithMillisecondsWhateverTheDefaultZone() {
        val zone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            val date = Date(1_614_834_367_089L)
            assertEquals("2021-03-04T05:06:07.089Z", TimeFormatter().format(date))
            assertEquals("2021-03-04T05:06:07.089Z", date.formatTimestamp())
        } finally {
            // The default zone is shared by the whole JVM, so it is put back even when an
            // assertion fails.
            java.util.TimeZone.setDefault(zone)
        }
    }
}
