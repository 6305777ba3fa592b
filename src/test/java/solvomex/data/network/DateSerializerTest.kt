/*
 * Checks that a six-digit fraction of a second is read as microseconds, so only 999 ms remain in
 * the resulting Instant.
 */
package solvomex.data.network

import com.google.gson.JsonPrimitive
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test

class DateSerializerTest {
    @Test
    fun sixFractionDigitsAreReadAsMicroseconds() {
        val date = DateSerializer.deserialize(JsonPrimitive("2026-12-17T10:00:00.999999Z"), null, null)
        assertEquals(Instant.parse("2026-12-17T10:00:00.999Z"), date.toInstant())
    }
}
