/*
 * Turns the repository's deliveries into screen state by splitting them into active and history
 * lists with two predicates and publishing one of the State variants. loadData does the work, and
 * attach reruns it with the same predicates whenever a delivery-related push event arrives on the
 * bus. detach or onCleared drops those subscriptions. The glue predicates are the defaults, while
 * the pin-pad ones are public so callers can pass them instead. Loading failures are logged and
 * routed through handleFailure.
 */
package solvomex.features.inhome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.delivery.DeliveryRepository
import app.delivery.GetAllDeliveriesFailure
import app.failure.FailureViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.launch
import logging.Logger
import delivery.mapping.toDeliveryHistoryUiModel
import delivery.mapping.toActiveDeliveryUiModel
import solvomex.core.framework.extensions.collectFlow
import solvomex.core.notifications.PushNotificationEvent
import solvomex.core.notifications.TimedPushEvent
import solvomex.features.deliveries.Delivery
import threading.RxThreads

class InHomeViewModel(
    private val deliveryRepository: DeliveryRepository,
    private val rxThreads: RxThreads,
    private val eventBus: PublishSubject<TimedPushEvent>
) : FailureViewModel() {
    companion object {
        /**
         * A delivery whose active flag is null fails both the active and the history predicates,
         * so it appears in neither list.
         */
        private val activeGlueFilter: (Delivery) -> Boolean = ActiveGlueFilter
        private val historyGlueFilter: (Delivery) -> Boolean = HistoryGlueFilter
        val activePinPadFilter: (Delivery) -> Boolean = ActivePinPadFilter
        val historyPinPadFilter: (Delivery) -> Boolean = HistoryPinPadFilter

        // Only delivery-related push events trigger a reload
        private fun isDeliveryEvent(pushEvent: TimedPushEvent) =
            when (PushNotificationEvent.fromUuid(pushEvent.event.uuid)) {
                PushNotificationEvent.EVENT_APPROVAL_REQUEST,
                PushNotificationEvent.EVENT_PIN_CODE_REQUEST,
                PushNotificationEvent.EVENT_DELIVERY_CANCELLATION,
                PushNotificationEvent.EVENT_DELIVERY_EXPIRATION,
                PushNotificationEvent.EVENT_DELIVERY_COMPLETED -> true
                else -> false
            }
    }

    /**
     * Every variant that carries data holds a Pair of the active and history UI lists, even when
     * one of them is empty.
     */
    sealed class State {
        object Loading : State()
        object Empty : State()
        data class ActiveOnly<T>(val data: T) : State()
        data class HistoryOnly<T>(val data: T) : State()
        data class Success<T>(val data: T) : State()
    }

    /**
     * Starts as Loading; later reloads replace the value directly without going back to Loading.
     */
    val state = MutableLiveData<State>().apply {
        value = State.Loading
    }
    private val disposables = CompositeDisposable()

    fun attach(
        activeFilter: (Delivery) -> Boolean = activeGlueFilter,
        historyFilter: (Delivery) -> Boolean = historyGlueFilter
    ) {
        // Each call adds another subscription, so calling attach twice without detach makes every
        // matching event start two loads.
        eventBus.subscribeOn(rxThreads.ioScheduler())
            .observeOn(rxThreads.mainScheduler())
            .filter(::isDeliveryEvent)
            .subscribeBy(
                onNext = { loadData(activeFilter, historyFilter) },
                onError = { Logger.logError(it) }
            )
            .addTo(disposables)
    }

    fun detach() {
        disposables.clear()
    }

    /**
     * Example: one active delivery without a lock and one inactive one give one item in each list,
     * so state becomes Success(Pair(active, history)); with only the inactive one it becomes
     * HistoryOnly(Pair(emptyList, history)).
     */
    fun loadData(
        activeFilter: (Delivery) -> Boolean = activeGlueFilter,
        historyFilter: (Delivery) -> Boolean = historyGlueFilter
    ) {
        viewModelScope.launch {
            try {
                deliveryRepository.getAllDeliveries().collectFlow { deliveries ->
                    val activeItems = deliveries.filter { activeFilter(it) }
                        .map { it.toActiveDeliveryUiModel() }
                    val historyItems = deliveries.filter { historyFilter(it) }
                        .map { it.toDeliveryHistoryUiModel() }

                    when {
                        // The four branches cover every combination of empty and non-empty lists,
                        // so each emission sets exactly one state.
                        activeItems.isEmpty() && historyItems.isEmpty() ->
                            state.value = State.Empty
                        activeItems.isEmpty() && historyItems.isNotEmpty() ->
                            state.value = State.HistoryOnly(Pair(activeItems, historyItems))
                        activeItems.isNotEmpty() && historyItems.isEmpty() ->
                            state.value = State.ActiveOnly(Pair(activeItems, historyItems))
                        activeItems.isNotEmpty() && historyItems.isNotEmpty() ->
                            state.value = State.Success(Pair(activeItems, historyItems))
                    }
                }
            } catch (e: Exception) {
                // An exception thrown while collecting ends the collection, and state keeps
                // whatever value it last had.
                Logger.logError(e)
                handleFailure(GetAllDeliveriesFailure(e))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the push-event subscription; the coroutine launched in viewModelScope is
        // cancelled by that scope itself when the model is cleared.
        detach()
    }
}
