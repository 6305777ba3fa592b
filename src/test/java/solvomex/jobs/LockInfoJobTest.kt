/*
 * Seeds a lock's history with an unlock three days old, a lock made now and an invite, then signs
 * in and opens the door page. It checks that each activity line and the older event's day heading
 * show, and that they come in order.
 */
package solvomex.jobs

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertTrue
import org.junit.Test
import solvomex.AppTestBase

/** J12: the lock's info page lists its recent activity, grouped by day, and who holds a key. */
class LockInfoJobTest : AppTestBase() {

    @Test
    fun j12_recentActivityIsGroupedByDayBesideTheKeyholders() {
        // Three days back puts this event on an earlier calendar day than the one recorded now, so
        // it needs a heading of its own.
        val threeDaysAgo = Instant.now().minus(3, ChronoUnit.DAYS)
        store.addLockEvent(lockId, "localUnlock", userId, threeDaysAgo)
        store.addLockEvent(lockId, "localLock", userId, Instant.now())
        store.addInvite(store.doorOfLock(lockId), userId, "Pat Doe", backend.BackendStore.STANDARD_USER, "+447700900789", null)
        signIn()
        val activity = launchMainActivity()
        await { visibleTexts(activity).contains("Front door") }
        activity.showDoorPage()
        await { visibleTexts(activity).contains("Sam Owner locked the Front door") }

        val texts = visibleTexts(activity)
        val day = SimpleDateFormat("d MMMM", Locale.getDefault()).format(Date.from(threeDaysAgo))
        assertTrue(texts.toString(), texts.containsAll(listOf("Lock activity recent", "Sam Owner gave Pat Doe a key to Front door",
            "Sam Owner locked the Front door", day, "Sam Owner unlocked the Front door")))
        // The older day's heading must fall between the newer lock line and the older unlock line,
        // which holds only when the list runs newest first under day headings.
        assertTrue(texts.toString(), texts.indexOf(day) in texts.indexOf("Sam Owner locked the Front door")..texts.indexOf("Sam Owner unlocked the Front door"))
    }
}
