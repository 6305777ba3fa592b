package events

import kotlinx.coroutines.flow.Flow
import solvomex.features.events.Event

/**
 * The recent activity of a door.
 */
interface EventsRepository {
    suspend fun getAllEvents(doorId: String): Flow<List<Event>>
}
