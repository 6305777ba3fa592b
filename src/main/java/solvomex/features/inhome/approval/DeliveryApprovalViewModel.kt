/*
 * Drives the approval screen for a single delivery. loadData fetches the delivery by id on the IO
 * dispatcher, maps it to ActiveDeliveryUiModel and publishes it on state. approveDelivery and
 * rejectDelivery call the repository the same way and post a result event only when the call
 * returns without throwing. Any exception is logged and handed to handleFailure, wrapped in a
 * failure type specific to the operation. Each public call launches in viewModelScope, so its work
 * is cancelled when the view model is cleared.
 */
package solvomex.features.inhome.approval

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import delivery.mapping.toActiveDeliveryUiModel
import solvomex.features.inhome.models.ActiveDeliveryUiModel
import app.delivery.ApproveDeliveryAccessFailure
import app.delivery.DeliveryRepository
import app.delivery.GetDeliveryFailure
import app.delivery.RejectDeliveryAccessFailure
import fennezo.common.presentation.framework.UIState as UiState
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

class DeliveryApprovalViewModel(
    private val deliveryRepository: DeliveryRepository
) : FailureViewModel() {

    /**
     * Starts as Loading; only a successful loadData replaces it, so a failed load leaves the
     * previous value in place.
     */
    val state = SingleEventLiveData<UiState>().apply { value = UiState.Loading }

    /**
     * Approval and rejection outcomes go to separate streams, and only successes are posted here;
     * failures reach observers through handleFailure instead.
     */
    val approvalEvents = SingleEventLiveData<ApprovalEvent>()
    val rejectionEvents = SingleEventLiveData<RejectionEvent>()

    sealed class ApprovalEvent {
        object Approved : ApprovalEvent()
    }

    sealed class RejectionEvent {
        object Rejected : RejectionEvent()
    }

    fun approveDelivery(deliveryId: String, lockId: String) {
        viewModelScope.launch {
            try {
                approve(deliveryId, lockId)
                // This runs only if approve returned normally, after withContext has switched back
                // to the scope's dispatcher.
                approvalEvents.value = ApprovalEvent.Approved
            } catch (exception: Exception) {
                Logger.d(exception)
                // Each operation wraps the exception in its own failure type, so observers of the
                // failure stream can tell which action failed.
                handleFailure(ApproveDeliveryAccessFailure(exception))
            }
        }
    }

    fun loadData(deliveryId: String) {
        viewModelScope.launch {
            try {
                val delivery = getDelivery(deliveryId)
                state.value = UiState.Success(delivery)
            } catch (exception: Exception) {
                Logger.d(exception)
                handleFailure(GetDeliveryFailure(exception))
            }
        }
    }

    fun rejectDelivery(deliveryId: String) {
        viewModelScope.launch {
            try {
                reject(deliveryId)
                rejectionEvents.value = RejectionEvent.Rejected
            } catch (exception: Exception) {
                Logger.d(exception)
                handleFailure(RejectDeliveryAccessFailure(exception))
            }
        }
    }

    private suspend fun approve(deliveryId: String, lockId: String) {
        withContext(Dispatchers.IO) {
            deliveryRepository.approveDeliveryAccess(deliveryId, lockId)
        }
    }

    private suspend fun getDelivery(deliveryId: String): ActiveDeliveryUiModel =
        withContext(Dispatchers.IO) {
            // The mapping runs inside the IO block too, so the conversion also stays off the
            // calling thread.
            deliveryRepository.getDeliveryById(deliveryId).toActiveDeliveryUiModel()
        }

    private suspend fun reject(deliveryId: String) {
        withContext(Dispatchers.IO) {
            deliveryRepository.rejectDeliveryAccess(deliveryId)
        }
    }

}
