/*
 * Loads a delivery's timeline from the repository, keeps only the event types worth showing, and
 * publishes them newest first through uiState. uiState starts as Loading. loadData runs the fetch
 * in viewModelScope and moves the repository call and mapping onto the IO dispatcher. It then sets
 * Success back on the scope's main dispatcher. On any exception the error is logged and passed to
 * handleFailure, and uiState is not updated.
 */
package solvomex.features.inhome.details.timeline

import androidx.lifecycle.viewModelScope
import app.delivery.DeliveryRepository
import app.delivery.GetDeliveryTimelineFailure
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import logging.Logger
import fennezo.common.presentation.framework.UIState as UiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeliveryTimelineViewModel(private val deliveryRepository: DeliveryRepository) :
    FailureViewModel() {

    val uiState: SingleEventLiveData<UiState> = SingleEventLiveData()

    init {
        // Set at construction so observers see Loading until loadData finishes.
        uiState.value = UiState.Loading
    }

    private suspend fun getDeliveryTimeline(deliveryId: String): List<DeliveryTimelineEventUiModel> =
        withContext(Dispatchers.IO){
            val response = deliveryRepository.getDeliveryTimeline(deliveryId)
            val timelineEvents = response.toTimelineUiModels()
            // The list is sorted ascending and then reversed. Events at 10:00, no date and 12:00
            // end up ordered 12:00, 10:00, then the undated one.
            timelineEvents.filter { event ->
                event.type !in listOf(
                    DeliveryTimelineEventUiModel.Type.Created,
                    DeliveryTimelineEventUiModel.Type.Converted,
                    DeliveryTimelineEventUiModel.Type.PendingConversion,
                    DeliveryTimelineEventUiModel.Type.Video,
                    DeliveryTimelineEventUiModel.Type.Unknown,
                    DeliveryTimelineEventUiModel.Type.Undefined
                )
            }.sortedWith(DeliveryTimelineEventDateComparator()).reversed()
        }

    fun loadData(deliveryId: String) {
        viewModelScope.launch {
            try {
                val timelineEvents = getDeliveryTimeline(deliveryId)
                uiState.value = UiState.Success(timelineEvents)
            } catch (exception: Exception) {
                Logger.log(exception)
                // The failure is reported through FailureViewModel, so on error the screen keeps
                // its Loading state.
                handleFailure(GetDeliveryTimelineFailure(exception))
            }
        }
    }
}
