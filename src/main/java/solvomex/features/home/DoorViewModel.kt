/*
 * Keeps a door's UI state current for a screen. loadData fetches the door once in a coroutine and
 * posts it as a success state, or sends the exception to the failure handling. loadDataLoop polls
 * the repository at a fixed rate until the door leaves the pending status or the tick count runs
 * out. attach listens on the push event bus and starts a one-off load for door-related events
 * unless a poll is running. Both Rx subscriptions live in composite disposables that clear and
 * onCleared dispose.
 */
package solvomex.features.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import logging.Logger
import fennezo.common.presentation.framework.UIState as UiState
import analytics.Analytics
import time.TimeFormatter
import dispatchers.CoroutineDispatcherProvider
import door.results.DoorRepository
import door.results.GetDoorByIdFailure
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvomex.core.notifications.PushNotificationEvent
import solvomex.core.notifications.TimedPushEvent
import solvomex.features.properties.PropertyUiModel.DoorUiModel
import solvomex.features.properties.toDoorUiModel
import threading.RxThreads

class DoorViewModel(
    private val analytics: Analytics,
    private val timeProvider: TimeFormatter,
    private val doorRepository: DoorRepository,
    private val rxThreads: RxThreads,
    private val eventBus: PublishSubject<TimedPushEvent>,
    private val dispatcherProvider: CoroutineDispatcherProvider
) : FailureViewModel() {

    /**
     * Holds only the event bus subscription made by attach, so calling attach twice without clear
     * adds a second subscription.
     */
    private val attachDisposables = CompositeDisposable()
    /**
     * Starts in Loading so observers see a loading state before the first fetch finishes.
     */
    val state = MutableLiveData<UiState>().apply { value = UiState.Loading }

    sealed class LoadState {
        object Loading : LoadState()

        data class Completed(val error: Boolean = false) : LoadState()
    }

    /**
     * Holds the polling subscription; loadDataLoop clears it before subscribing, so at most one
     * poll runs at a time.
     */
    private val loadDisposables = CompositeDisposable()
    val loadState = MutableLiveData<LoadState>()

    private suspend fun getDoor(doorId: String): DoorUiModel {
        val result = withContext(Dispatchers.IO) {
            // The `!!` turns a null door into a NullPointerException, which loadData's catch
            // reports as a GetDoorByIdFailure.
            doorRepository.getDoorById(doorId)!!
                .toDoorUiModel()
        }
        return result
    }

    /**
     * Maps the event's uuid to a PushNotificationEvent and accepts door status, hub firmware
     * update and lock or unlock outcome events.
     */
    private fun isDoorEvent(push: TimedPushEvent) = when (PushNotificationEvent.fromUuid(push.event.uuid)) {
        PushNotificationEvent.EVENT_DOOR_STATUS_CHANGED,
        PushNotificationEvent.HUB_FIRMWARE_UPDATE_PENDING,
        PushNotificationEvent.HUB_FIRMWARE_UPDATE_SUCCESSFUL,
        PushNotificationEvent.HUB_FIRMWARE_UPDATE_FAILED,
        PushNotificationEvent.EVENT_FAILED_LOCK_OPERATION,
        PushNotificationEvent.EVENT_FAILED_UNLOCK_OPERATION,
        PushNotificationEvent.EVENT_SUCCESSFUL_LOCK_OPERATION,
        PushNotificationEvent.EVENT_SUCCESSFUL_UNLOCK_OPERATION,
        PushNotificationEvent.EVENT_SUCCESSFUL_REMOTE_LOCK_OPERATION,
        PushNotificationEvent.EVENT_SUCCESSFUL_REMOTE_UNLOCK_OPERATION -> true
        else -> false
    }

    /**
     * tick is not used; each interval tick issues a fresh repository request, wrapped as a
     * one-item Flowable.
     */
    private fun pollDoor(doorId: String, tick: Long): Flowable<DoorUiModel> =
        doorRepository.getDoorByIdRx(doorId)
            .map { it.toDoorUiModel() }
            .toFlowable()


    fun attach(doorId: String) {
        eventBus
            .subscribeOn(rxThreads.ioThread())
            .observeOn(rxThreads.postExecutionThread())
            .filter(::isDoorEvent)
            .subscribeBy(
                onError = { Logger.error(it) },
                onNext = {
                    // a running poll already refreshes the door
                    if (loadState.value != LoadState.Loading) loadData(doorId)
                }
            ).addTo(attachDisposables)
    }

    fun clear() {
        attachDisposables.clear()
        loadDisposables.clear()
    }

    fun loadData(doorId: String) {
        // Runs on the provider's IO dispatcher, which is why postValue is used instead of
        // assigning value.
        viewModelScope.launch(dispatcherProvider.io) {
            try {
                state.postValue(UiState.Success(getDoor(doorId)))
            } catch (e: Exception) {
                Logger.error(e)
                handleFailure(GetDoorByIdFailure(e))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        clear()
    }

    fun loadDataLoop(
        doorId: String,
        initialDelay: Long = 5000,
        period: Long = 500,
        timeout: Long = 20000
    ) {
        loadDisposables.clear()
        // Assigning value directly requires the caller to be on the main thread, and it lets
        // attach see Loading at once.
        loadState.value = LoadState.Loading

        // With the defaults, the first tick fires after 5000 ms and take allows 20000 / 500 = 40
        // ticks, so polling lasts at most about 5000 + 39 × 500 = 24500 ms.
        Flowable.interval(
            initialDelay,
            period,
            TimeUnit.MILLISECONDS,
            rxThreads.ioThread()
        )
            // stop polling once the timeout has elapsed
            .take(timeout / period)
            .flatMap {
                // flatMap merges responses without ordering, so a slow request can arrive after a
                // newer one.
                pollDoor(doorId, it)
            }
            .subscribeOn(rxThreads.ioThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = {
                    Logger.error(it)
                    loadState.value = LoadState.Completed(true)
                },
                onComplete = {
                    loadState.value = LoadState.Completed()
                },
                onNext = {
                    state.value = UiState.Success(it)
                    if (it.doorStatus.type != DoorUiModel.LockUiModel.DoorStatusUiModel.Type.PENDING) {
                        // Any non-pending status, including a null type, ends the poll early:
                        // clearing disposes the subscription, so onComplete never runs and the
                        // status is tracked once.
                        loadState.value = LoadState.Completed()
                        loadDisposables.clear()
                        analytics.trackEvent(
                            "lock_screen_door_status",
                            mapOf(
                                "status_event" to it.doorStatus.type?.name,
                                "timestamp" to timeProvider.format(Date())
                            )
                        )
                    }
                }
            )
            .addTo(loadDisposables)
    }
}
