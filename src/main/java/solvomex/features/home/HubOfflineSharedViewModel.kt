package solvomex.features.home

import androidx.lifecycle.MutableLiveData
import door.results.DoorRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import logging.Logger
import solvomex.core.framework.extensions.getHubStatusLabel
import solvomex.features.properties.toDoorUiModel
import fennezo.common.presentation.framework.UIState as UiState
import app.resources2.ResourceProvider
import io.reactivex.Observable
import lockstatus.HubStatus
import threading.RxThreads
import app.failure.FailureViewModel

class HubOfflineSharedViewModel(
    private val doorRepository: DoorRepository,
    private val resourceProvider: ResourceProvider,
    private val rxThreads: RxThreads,
) : FailureViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Loading doubles as the idle state; the fragment renders it as Polling.
     */
    val uiState = MutableLiveData<UiState>().apply { value = UiState.Loading }

    fun setIdle() {
        uiState.value = UiState.Loading
    }

    fun startDoorPolling(
        doorId: String,
        initialDelay: Long = 0L,
        period: Long = 2_000L,
        timeout: Long = 10 * 60 * 1_000L, // Allow up to 10 min polling
    ) {
        // Cancels any earlier poll so only one runs at a time.
        disposables.clear()
        // With the defaults, 600000 / 2000 = 300 ticks, the first at once, every 2 s for up to 10
        // minutes. flatMap does not wait for a request to finish before the next tick, so
        // responses can overlap. A failed fetch is logged and skipped, so polling goes on and
        // uiState keeps its last value.
        Observable
            .interval(initialDelay, period, TimeUnit.MILLISECONDS, rxThreads.backgroundThread())
            .take(timeout / period)
            .flatMap { loadDoorOnTick(doorId, it).doOnError { Logger.logError(it) }.onErrorResumeNext(Observable.empty()) }
            .subscribeOn(rxThreads.backgroundThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.logError(it) },
                onComplete = {},
                onNext = { door ->
                    uiState.value = UiState.Success(door)
                    if (getHubStatusLabel(door.hubs, resourceProvider) == HubStatus.Reset) disposables.clear()
                },
            )
            .addTo(disposables)
    }

    private fun loadDoorOnTick(doorId: String, @Suppress("UNUSED_PARAMETER") tick: Long) = doorRepository
        .getDoorByIdRx(doorId)
        .map { it.toDoorUiModel() }
        .toObservable()

    fun stopPolling() {
        disposables.clear()
    }

    override fun onCleared() {
        super.onCleared()
        stopPolling()
    }
}
