/*
 * Loads all hubs and publishes only those without paired locks as a UI state. loadData collects
 * the hub flow on the IO dispatcher and replaces the state with Empty or Success on each emission.
 * Exceptions are logged and passed to the inherited failure handling.
 */
package solvomex.features.settings.manage.pair

import androidx.lifecycle.viewModelScope
import app.hub.failures.GetAllHubsFailure
import app.hub.failures.HubRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import solvomex.core.framework.extensions.collectFlow
import solvomex.features.settings.manage.base.HubDetailsUiModel
import solvomex.features.settings.manage.base.toHubListUiModel
import fennezo.common.presentation.framework.UIState as UiState
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

/**
 * View model that handles the loading of unpaired Hubs in the manage screen
 */
class GetUnpairedHubsViewModel(private val hubRepository: HubRepository) : FailureViewModel() {

  /**
   * Starts as Loading, so observers show progress before the first emission.
   */
  val unpairedHubs = SingleEventLiveData<UiState>().apply {
    value = UiState.Loading
  }

  fun loadData() {
    viewModelScope.launch {
      try {
        val hubsResult = hubRepository.getAllHubs()
        collectFlow(hubsResult.flowOn(Dispatchers.IO)) {
          // A hub is unpaired when pairedLocks is null or empty; hubs with null, 0 and 2 paired
          // locks yield a list of two.
          val hubs = it.map { hub -> hub.toHubListUiModel() }.filter { it.pairedLocks.isNullOrEmpty() }
          unpairedHubs.value = if (hubs.isEmpty()) {
            UiState.Empty
          } else {
            UiState.Success(hubs)
          }
        }
      } catch (e: Exception) {
        Logger.e(e)
        handleFailure(GetAllHubsFailure(e))
      }
    }
  }
}
