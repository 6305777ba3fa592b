/*
 * Tests the emitData flow helper and the isRetryable checks. Each case builds a flow that passes
 * emitData a cached value, a save callback that appends to a list, and an API call. It collects
 * that flow to a list with runBlocking, so the emitted values, the saved values and any exception
 * that reaches the collector can all be checked.
 */
package solvomex.data.core.extensions

import java.io.IOException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class DataExtensionsTest {

    /**
     * The flow's own collector is handed to emitData. Collecting with toList inside runBlocking
     * returns every emitted value, and any exception the flow lets through is thrown out of this
     * call.
     */
    private fun emitted(cached: String?, saved: MutableList<String>, api: suspend () -> String) = runBlocking {
        flow { emitData(this, { cached }, { saved += it }, api) }.toList()
    }

    @Test
    fun theCachedValueComesFirstThenAChangedApiValueIsSavedAndEmitted() {
        val saved = mutableListOf<String>()
        // With a cached value and a different API result, the cached value is emitted first and
        // the fresh one second. Only the fresh value goes to the save callback.
        assertEquals(listOf("cached", "fresh"), emitted("cached", saved) { "fresh" })
        assertEquals(listOf("fresh"), saved)

        saved.clear()
        // When the API result equals the cached value, it is neither emitted again nor saved.
        assertEquals(listOf("same"), emitted("same", saved) { "same" })
        assertEquals(emptyList<String>(), saved)
    }

    @Test
    fun beingOfflineKeepsTheCachedValueButFailsWithoutOne() {
        val saved = mutableListOf<String>()
        // A network failure with a cache present is swallowed, and only the cached value comes
        // out.
        assertEquals(listOf("cached"), emitted("cached", saved) { throw UnknownHostException("offline") })

        // There are two failing cases: offline with no cache, and a non-network error with a
        // cache. In both, the exception reaches the collector.
        for (cached in listOf<String?>(null, "cached")) {
            val failure = if (cached == null) UnknownHostException("offline") else IllegalStateException("bad data")
            try {
                emitted(cached, saved) { throw failure }
                fail("expected $failure to reach the collector")
            } catch (expected: Exception) {
                assertEquals(failure.javaClass, expected.javaClass)
            }
        }
        assertEquals(emptyList<String>(), saved)
    }

    @Test
    fun onlyNetworkFailuresAndBusyOrFailingServersAreRetried() {
        fun http(code: Int) = HttpException(Response.error<Unit>(code, "".toResponseBody()))
        assertTrue(IOException("reset").isRetryable())
        assertTrue(http(503).isRetryable())
        assertTrue(http(429).isRetryableError)
        assertFalse(http(404).isRetryable())
        assertFalse(IllegalArgumentException("bad").isRetryable())
    }
}
