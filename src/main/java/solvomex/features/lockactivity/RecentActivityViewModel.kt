/*
 * Loads a door's event history for the recent-activity screen and publishes it as single-event UI
 * state: Loading at start, then Empty or Success with the mapped items. attach remembers the door
 * and subscribes to the push-event bus, reloading that door's events on every emission. attach
 * does not load anything itself, so loadData must be called for the first load. Bus subscriptions
 * sit in a CompositeDisposable that disposeSubscriptions or onCleared empties.
 */
package solvomex.features.lockactivity

import androidx.lifecycle.viewModelScope
import events.EventsRepository
import app.events.GetAllEventsFailure
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import solvomex.core.framework.extensions.collectFlow
import solvomex.core.notifications.TimedPushEvent
import solvomex.features.events.Event
import fennezo.common.presentation.framework.UIState as UiState
import threading.RxThreads
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

internal class RecentActivityViewModel(
        private val eventsRepository: EventsRepository,
        private val rxThreads: RxThreads,
        private val eventBus: PublishSubject<TimedPushEvent>
) : FailureViewModel() {
    // Properties
    private val disposables = CompositeDisposable()
    private var currentDoorId: String? = null
    // UI
    val uiState = SingleEventLiveData<UiState>()

    // Init
    init {
        uiState.value = UiState.Loading
    }

    // Mutations
    fun attach(doorId: String) {
        currentDoorId = doorId
        eventBus.subscribeOn(rxThreads.subscribeThread()).observeOn(rxThreads.postExecutionThread()).subscribeBy(
                onError = { Logger.d(it) },
                onNext = { loadData(doorId) }
        ).addTo(disposables)
    }

    fun disposeSubscriptions() {
        // clear disposes the current subscriptions but leaves the container usable, so a later
        // attach can subscribe again.
        disposables.clear()
    }

    fun loadData(doorId: String) {
        viewModelScope.launch {
            try {
                val eventsFlow = eventsRepository.getAllEvents(doorId)

                // flowOn moves only the upstream work to IO; collection and the uiState writes
                // stay on the viewModelScope dispatcher.
                eventsFlow.flowOn(Dispatchers.IO).collectFlow { events ->
                    val filteredEvents = events.filter { it.eventType == Event.Type.DOOR }
                    val eventItems = filteredEvents.map { it.toEventItem() }
                    uiState.value = when {
                        eventItems.isEmpty() -> UiState.Empty
                        else -> UiState.Success(eventItems)
                    }
                }
            } catch (e: Exception) {
                // Cancellation is not logged, but it still reaches handleFailure like any other
                // exception.
                if (e !is CancellationException) {
                    Logger.d(e)
                }
                handleFailure(GetAllEventsFailure(e))
            }
        }
    }

    // Dispose
    override fun onCleared() {
        super.onCleared()
        disposeSubscriptions()
    }
}
