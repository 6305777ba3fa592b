/*
 * Waits a given number of milliseconds for a lock's automatic test and then posts a single
 * AutoTestState.Completed event, without reading any result from the lock. The wait lives in a
 * private CompositeDisposable that only dispose() clears.
 */
package solvomex.features.installation.locks.glue.calibration

import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import threading.RxThreads

class LockAutoTestViewModel(
    private val rxThreads: RxThreads
) : FailureViewModel() {

    val state = SingleEventLiveData<AutoTestState>()
    private val disposables = CompositeDisposable()

    fun dispose() {
        disposables.dispose()
    }

    /**
     * The interval's first tick comes after autoTestDuration ms, and zipping it with the lone 1
     * then completes. With 8000, one Completed arrives about 8 s later and later ticks are
     * dropped. After dispose(), addTo disposes the new subscription at once, so no event follows.
     */
    fun waitForAutoTest(autoTestDuration: Long) {
        // Zipping a single item with the interval emits once, after the initial delay.
        Observable.just(1)
            .zipWith(
                Observable.interval(autoTestDuration, 1000L, TimeUnit.MILLISECONDS),
                BiFunction { integer: Int, _: Long -> integer }
            )
            .subscribeOn(rxThreads.subscribeThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onNext = {
                    state.value = AutoTestState.Completed
                }
            )
            .addTo(disposables)
    }

    sealed class AutoTestState {
        object Completed : AutoTestState()
    }
}
