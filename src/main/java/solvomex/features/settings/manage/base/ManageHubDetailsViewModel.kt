/*
 * Loads a hub by id and exposes it to the UI as Loading, Success or failure. loadData fetches the
 * hub on Dispatchers.IO, maps it with toHubDetailsUiModel and posts Success with that model. Any
 * exception is logged and reported as GetHubFailure.
 */
package solvomex.features.settings.manage.base

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import logging.Logger
import fennezo.common.presentation.framework.UIState as UiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.hub.failures.GetHubFailure
import app.hub.failures.HubRepository

class ManageHubDetailsViewModel(private val hubRepository: HubRepository) : FailureViewModel() {
    val state = SingleEventLiveData<UiState>()

    init {
        // Set at construction, so an observer attaching before loadData finishes sees Loading.
        state.value = UiState.Loading
    }

    private suspend fun getHub(hubId: String): HubDetailsUiModel =
        withContext(Dispatchers.IO) {
            return@withContext hubRepository.getHubById(hubId).toHubDetailsUiModel()
        }

    fun loadData(hubId: String) {
        viewModelScope.launch {
            try {
                val hub = getHub(hubId)
                state.value = UiState.Success(hub)
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(GetHubFailure(e))
            }
        }
    }
}
