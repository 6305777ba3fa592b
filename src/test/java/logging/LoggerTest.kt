/*
 * Checks that Logger's calls reach a planted Timber tree with the right priority, tag, message and
 * error.
 */
package logging

import android.util.Log
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import timber.log.Timber

class LoggerTest {
    private val lines = mutableListOf<String>()
    /**
     * Records each line as priority|tag|message|error message.
     */
    private val tree = object : Logger.Builder() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            lines += "$priority|$tag|$message|${t?.message}"
        }
    }

    /**
     * Uprooting keeps this tree from receiving other tests' lines.
     */
    @After
    fun uproot() = Timber.uproot(tree)

    @Test
    fun linesReachThePlantedTreeWithLevelTagAndError() {
        Timber.plant(tree)
        val error = IllegalStateException("boom")
        Logger.info("started")
        Logger.error(error)
        // Arguments fill the format, and the stack trace follows after a newline.
        Logger.error(error, "Problem authenticating user: %s", "ann")
        // The tag applies to this line only; the next line's tag is null again.
        Logger.tag("FAKELYTICS").log("event: open")
        // Without arguments the message is not formatted, so the percent sign passes through.
        Logger.debug("100% done")

        assertEquals(
            listOf(
                "${Log.INFO}|null|started|null",
                "${Log.ERROR}|null|${Log.getStackTraceString(error)}|boom",
                "${Log.ERROR}|null|Problem authenticating user: ann\n${Log.getStackTraceString(error)}|boom",
                "${Log.DEBUG}|FAKELYTICS|event: open|null",
                "${Log.DEBUG}|null|100% done|null",
            ),
            lines
        )
    }
}
