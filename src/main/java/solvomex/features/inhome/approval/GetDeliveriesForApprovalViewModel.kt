/*
 * Keeps the list of deliveries awaiting approval in state and reloads it whenever an
 * approval-request push arrives on the injected event bus. attach subscribes to the bus, and
 * detach or onCleared drops that subscription. Each attach adds another subscription until detach
 * is called. loadData fetches every delivery for approval on the IO dispatcher and maps each one.
 * Failures are only logged, so state keeps its previous value.
 */
package solvomex.features.inhome.approval

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import delivery.mapping.toActiveDeliveryUiModel
import solvomex.core.notifications.PushNotificationEvent
import solvomex.core.notifications.TimedPushEvent
import solvomex.features.inhome.models.ActiveDeliveryUiModel
import app.delivery.DeliveryRepository
import threading.RxThreads
import fennezo.common.presentation.framework.UIState as UiState
import app.failure.FailureViewModel

class GetDeliveriesForApprovalViewModel(
    private val deliveryRepository: DeliveryRepository,
    private val rxThreads: RxThreads,
    private val eventBus: PublishSubject<TimedPushEvent>
) : FailureViewModel() {

    val state = MutableLiveData<UiState>().apply { value = UiState.Loading }
    private val disposables: CompositeDisposable = CompositeDisposable()

    companion object {
        // Resolves the event's UUID to a PushNotificationEvent and matches only approval requests,
        // so all other pushes are ignored.
        private fun isApprovalRequest(it: TimedPushEvent) =
                PushNotificationEvent.fromUUID(it.event.uuid) == PushNotificationEvent.EVENT_APPROVAL_REQUEST
    }

    fun attach() {
        eventBus.subscribeOn(rxThreads.compute())
                .observeOn(rxThreads.main())
                .filter { isApprovalRequest(it) }
                .subscribeBy(
                        onNext = { loadData() },
                        onError = { Logger.d(it) }
                ).addTo(disposables)
    }

    fun detach() {
        // clear disposes the subscriptions but leaves the container usable, so attach can be
        // called again after detach.
        disposables.clear()
    }

    fun loadData() {
        viewModelScope.launch {
            try {
                val deliveries = getDeliveriesForApproval()
                state.value = UiState.Success(deliveries)
            } catch (exception: Exception) {
                // Unlike DeliveryApprovalViewModel, errors are not passed to handleFailure here.
                Logger.d(exception)
            }
        }
    }

    private suspend fun getDeliveriesForApproval(): List<ActiveDeliveryUiModel> = withContext(Dispatchers.IO) {
        deliveryRepository.getAllDeliveriesForApproval().map { it.toActiveDeliveryUiModel() }
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the bus subscription so that events arriving after clearing no longer trigger
        // loadData.
        detach()
    }
}
