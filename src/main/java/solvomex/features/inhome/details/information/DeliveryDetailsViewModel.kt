/*
 * Loads one delivery by id for the information tab. The state starts as Loading, and loadData
 * fetches and maps the delivery on the IO dispatcher. It then posts Success with the ui model back
 * in the view model scope.
 */
package solvomex.features.inhome.details.information

import androidx.lifecycle.viewModelScope
import app.delivery.DeliveryRepository
import app.delivery.GetDeliveryFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import fennezo.common.presentation.framework.UIState as UiState
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

class DeliveryDetailsViewModel(private val deliveryRepository: DeliveryRepository) : FailureViewModel() {
    val deliveryState: SingleEventLiveData<UiState> = SingleEventLiveData()

    init {
        deliveryState.value = UiState.Loading
    }

    private suspend fun getDelivery(deliveryId: String): DeliveryUiModel {
        return withContext(Dispatchers.IO) {
            val delivery = deliveryRepository.getDeliveryById(deliveryId)
            delivery.toUiModel()
        }
    }

    fun loadData(deliveryId: String) {
        viewModelScope.launch {
            try {
                deliveryState.value = UiState.Success(getDelivery(deliveryId))
            } catch (e: Exception) {
                Logger.logException(e)
                handleFailure(GetDeliveryFailure(e))
            }
        }
    }
}
