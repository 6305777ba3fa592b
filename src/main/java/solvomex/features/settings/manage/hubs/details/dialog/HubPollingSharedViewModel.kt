/*
 * Polls one hub on a timer and publishes each fetched hub as a success state in LiveData, starting
 * from Loading. Each call to loadDataLoop replaces any running loop; stopPolling or clearing the
 * view model cancels it.
 */
package solvomex.features.settings.manage.hubs.details.dialog

import androidx.lifecycle.MutableLiveData
import app.failure.FailureViewModel
import app.hub.failures.HubRepository
import logging.Logger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.Observable
import threading.RxThreads
import fennezo.common.presentation.framework.UIState as UiState
import solvomex.features.settings.manage.base.toHubDetailsUiModel
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class HubPollingSharedViewModel(
    private val hubRepository: HubRepository,
    private val rxThreads: RxThreads
) : FailureViewModel() {

    private val disposables = CompositeDisposable()

    val state = MutableLiveData<UiState>()

    init {
        state.value = UiState.Loading
    }

    fun resetState() {
        state.value = UiState.Loading
    }

    fun loadDataLoop(
        hubId: String,
        delayOnFirstRequest: Long = 0,
        interval: Long = 2_000,
        maxAwaitTime: Long = 600_000
    ) {
        // Dropping the previous subscription keeps at most one polling loop running per view
        // model.
        disposables.clear()

        // The number of ticks is maxAwaitTime / interval, so the defaults give 600000 / 2000 = 300
        // fetches before the stream completes.
        Observable.interval(
            delayOnFirstRequest,
            interval,
            TimeUnit.MILLISECONDS,
            Schedulers.computation()
        ).take(maxAwaitTime / interval)
            .flatMap { _ -> fetchHub(hubId).doOnError { Logger.d(it) }.onErrorResumeNext(Observable.empty()) }
            .subscribeOn(rxThreads.backgroundThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { Logger.d(it) },
                onComplete = {},
                onNext = { state.value = UiState.Success(it) }
            ).let {
                disposables += it
            }
    }

    private fun fetchHub(hubId: String) =
        hubRepository.getHubByIdRx(hubId)
            .map { it.toHubDetailsUiModel() }
            .toObservable()

    fun stopPolling() {
        disposables.clear()
    }

    override fun onCleared() {
        super.onCleared()
        stopPolling()
    }
}
