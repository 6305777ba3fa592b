/*
 * Turns the repository's hub flow into screen state: Loading at construction, then Empty or
 * Success for each emitted list once loadData is called. Errors are logged and passed to the
 * inherited failure handling.
 */
package solvomex.features.settings.manage.hubs.browse

import androidx.lifecycle.viewModelScope
import app.hub.failures.GetAllHubsFailure
import app.hub.failures.HubRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import solvomex.core.framework.extensions.collectFlow
import solvomex.features.settings.manage.base.toHubListUiModel
import fennezo.common.presentation.framework.UIState as UiState
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

class ManageHubsViewModel(
    private val hubRepository: HubRepository
) : FailureViewModel() {

    val state = SingleEventLiveData<UiState>()

    init {
        state.value = UiState.Loading
    }

    fun loadData() {
        viewModelScope.launch {
            try {
                val result = hubRepository.getAllHubs()
                    .flowOn(Dispatchers.IO)

                // Each emission replaces the state, and a list with zero hubs yields Empty, so the
                // screen never receives an empty Success.
                collectFlow(result) { response ->
                    val nextState = response
                        .map { it.toHubListUiModel() }
                        .let { if (it.isEmpty()) UiState.Empty else UiState.Success(it) }

                    state.value = nextState
                }
            } catch (e: Exception) {
                Logger.log(e)
                // The exception is wrapped in GetAllHubsFailure for the base class to report, and
                // the state keeps its last value.
                handleFailure(GetAllHubsFailure(e))
            }
        }
    }
}
