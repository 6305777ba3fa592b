/*
 * Serves each door's events as a Flow by handing emitData a cache reader, a cache writer and an
 * API fetcher whose DTOs are mapped to domain events.
 */
package solvomex.data.features.events

import app.api.*
import app.cache.PaperCache
import events.EventsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import solvomex.data.core.extensions.emitData
import solvomex.features.events.Event

class EventsRepositoryImpl(
    private val mobileAPI: SolvomexApi,
    private val cache: PaperCache
) : EventsRepository {
    override suspend fun getAllEvents(doorId: String): Flow<List<Event>> = flow {
        emitData(
            flow = this,
            cacheFetcher = { cache.read("events-$doorId") },
            cacheSaver = { data -> cache.put("events-$doorId", data) },
            apiFetcher = { mobileAPI.getAllEvents(doorId).map { it.mapToDomain() } }
        )
    }
}
