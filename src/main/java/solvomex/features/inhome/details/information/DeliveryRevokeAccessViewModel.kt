/*
 * Revokes a delivery's access through the repository on the IO dispatcher and reports success as a
 * one-shot Revoked event; failures are logged and routed through handleFailure instead of a state.
 */
package solvomex.features.inhome.details.information

import androidx.lifecycle.viewModelScope
import app.delivery.RevokeDeliveryAccessFailure as AccessRevokeFailure
import app.delivery.DeliveryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

class DeliveryRevokeAccessViewModel(
    private val deliveryRepository: DeliveryRepository,
) : FailureViewModel() {

    /**
     * Starts empty; nothing is posted until a revoke succeeds.
     */
    val revokeState: SingleEventLiveData<RevokeState> = SingleEventLiveData()

    sealed class RevokeState {
        object Revoked : RevokeState()
    }

    private suspend fun revoke(deliveryId: String) {
        withContext(Dispatchers.IO) {
            deliveryRepository.revokeDeliveryAccess(deliveryId)
        }
    }

    fun revokeAccess(deliveryId: String) {
        viewModelScope.launch {
            try {
                revoke(deliveryId)
                // Posted only after revoke returns without throwing, so observers see Revoked just
                // for a completed repository call.
                revokeState.value = RevokeState.Revoked
            } catch (e: Exception) {
                Logger.logException(e)
                handleFailure(AccessRevokeFailure(e))
            }
        }
    }
}
