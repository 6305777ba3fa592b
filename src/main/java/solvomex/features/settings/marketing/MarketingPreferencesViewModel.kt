/*
 * Loads marketing preferences from the repository and exposes them as UI state rows. loadState
 * starts at Loading in init, and collection begins only when loadData is called. Each value handed
 * to the collectFlow lambda becomes a Success holding the mapped rows.
 */
package solvomex.features.settings.marketing

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.launch
import logging.Logger
import solvomex.core.framework.extensions.collectFlow
import fennezo.common.presentation.framework.UIState as UiState

class MarketingPreferencesViewModel(
    private val marketingPreferencesRepository: MarketingPreferencesRepository
) : FailureViewModel() {

    val loadState = SingleEventLiveData<UiState>()

    init {
        loadState.value = UiState.Loading
    }

    fun loadData() {
        viewModelScope.launch {
            try {
                marketingPreferencesRepository
                    .getMarketingPreferences()
                    .collectFlow { marketingPreferences ->
                        loadState.value = UiState.Success(
                            marketingPreferences.toMarketingPreferences()
                        )
                    }
            } catch (e: Exception) {
                // Exceptions from the repository, from collection or from the mapper's non-null
                // checks land here, and loadState keeps its last value.
                Logger.d(e)
                handleFailure(GetMarketingPreferencesFailure(e))
            }
        }
    }
}
