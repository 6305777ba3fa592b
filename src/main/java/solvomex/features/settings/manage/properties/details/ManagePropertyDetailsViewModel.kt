/*
 * Loads one property by id and exposes it as a UI model in state, which starts as Loading. The
 * repository call and the mapping run on the IO dispatcher. A successful result is posted as
 * Success. Any exception is logged and passed to handleFailure wrapped in GetPropertyFailure,
 * which the fragment observes through the failure stream.
 */
package solvomex.features.settings.manage.properties.details

import androidx.lifecycle.viewModelScope
import fennezo.common.presentation.framework.UIState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import solvomex.features.properties.GetPropertyFailure
import solvomex.features.properties.PropertyRepository
import solvomex.features.properties.PropertyUiModel
import solvomex.features.properties.toPropertyUiModel
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

class ManagePropertyDetailsViewModel(
  private val propertyRepository: PropertyRepository
) : FailureViewModel() {

  val state = SingleEventLiveData<UIState>().apply { value = UIState.Loading }

  /**
   * Both the fetch and the mapping run on IO, and the result comes back to the caller's context.
   */
  private suspend fun getProperty(propertyId: String): PropertyUiModel = withContext(Dispatchers.IO) {
    propertyRepository.getPropertyById(propertyId).toPropertyUiModel()
  }

  fun loadData(propertyId: String) {
    viewModelScope.launch {
      try {
        // state changes only on success; after a failure it keeps its previous value.
        state.value = UIState.Success(getProperty(propertyId))
      } catch (e: Exception) {
        Logger.error(e)
        handleFailure(GetPropertyFailure(e))
      }
    }
  }
}
