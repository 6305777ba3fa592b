/*
 * Resets a hub by deleting it through the hub repository on the IO dispatcher. On success it emits
 * a Completed event, and any exception is logged and wrapped as a delete-hub failure.
 */
package solvomex.features.settings.manage.base

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.hub.failures.DeleteHubFailure
import app.hub.failures.HubRepository
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ResetHubViewModel(private val hubRepository: HubRepository) : FailureViewModel() {

    val events = SingleEventLiveData<ViewEvent>()

    fun resetHub(hubId: String) {
        viewModelScope.launch {
            try {
                reset(hubId)
                // Emitted only after deleteHubById returns without throwing, so observers can
                // treat it as confirmation of the deletion.
                events.value = ViewEvent.Completed
            } catch (error: Exception) {
                Logger.d(error)
                handleFailure(DeleteHubFailure(error))
            }
        }
    }

    private suspend fun reset(hubId: String) = withContext(Dispatchers.IO) {
        hubRepository.deleteHubById(hubId)
    }

    sealed class ViewEvent {
        object Completed : ViewEvent()
    }
}
