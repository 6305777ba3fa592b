/*
 * Checks how lock activity events are shown: the sentence and icon a door event becomes, and the
 * timeline line type the activity adapter gives each event under its day header. It runs under
 * Robolectric with the plain Application class, so the app's own application class is not used.
 * Every object is built by hand.
 */
package solvomex.features.lockactivity

import app.events.AgentEvent
import fennezo.solvomex.R
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import solvomex.features.events.DoorEvent
import solvomex.features.events.Event
import solvomex.features.lockactivity.adapters.LockActivityAdapter
import solvomex.features.lockactivity.adapters.TimelineHeaderUiModel

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LockActivityRulesTest {

    /**
     * Builds a door event on the Front door. agent is the one who acted and may be null, and the
     * second agent names the person the event is about.
     */
    private fun doorEvent(id: String, type: DoorEvent.Type, agent: String? = "Sam") = Event(
        id, Date(), Event.Type.DOOR, null, DoorEvent(null, "Front door", agent?.let { AgentEvent(it, null) }, AgentEvent("Ann", null), type)
    )

    @Test
    fun doorEventsReadAsSentencesWithTheirIcon() {
        val unlock = doorEvent("e1", DoorEvent.Type.RemoteUnlock).toEventItem()
        assertEquals("Sam unlocked the Front door", unlock.name)
        assertEquals(R.drawable.ic_event_unlock, unlock.iconRes)
        assertEquals("e1", unlock.id)
        // With no acting agent, a withdrawn key is described by the second agent's name.
        val withdrawn = doorEvent("e2", DoorEvent.Type.AccessWithdrawn, agent = null).toEventItem()
        assertEquals("Ann's key to the Front door was withdrawn", withdrawn.name)
        assertEquals(R.drawable.ic_event_user, withdrawn.iconRes)
        assertEquals("Front door manually locked", doorEvent("e3", DoorEvent.Type.ManualLock).toEventItem().name)
    }

    /** Each day's events are joined by the timeline line: first (below only), middle (both), last (above only), lone (none). */
    @Test
    fun timelineLinesJoinTheEventsUnderEachDayHeader() {
        val events = (1..4).map { doorEvent("e$it", DoorEvent.Type.LocalLock).toEventItem() }
        // All four adapter callbacks do nothing, since only view types are used.
        val adapter = LockActivityAdapter({}, {}, {}, {})
        adapter.setEventItems(listOf(TimelineHeaderUiModel("h1", "Today")) + events.take(3) + TimelineHeaderUiModel("h2", "Yesterday") + events[3])
        (0 until adapter.itemCount).forEach { adapter.getItemViewType(it) }
        // The types are read only after every position was asked for its view type, which is what
        // sets them. First of three is 1, middle 3, last 2, and the lone event under the second
        // header 0.
        assertEquals(listOf(1, 3, 2, 0), events.map { it.timelineViewType })
    }
}
