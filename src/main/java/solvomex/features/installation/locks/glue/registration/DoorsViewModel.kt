/*
 * Shows the doors of one property as a UI state. loadData sets Empty for a null or blank id.
 * Otherwise it reads all properties from the repository on the IO dispatcher, keeps the property
 * whose id matches and publishes that property's doors as Success. Exceptions are logged and
 * passed to handleFailure as a GetAllPropertiesFailure, and uiState is not changed.
 */
package solvomex.features.installation.locks.glue.registration

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.Logger
import solvomex.core.framework.extensions.collectFlow
import solvomex.features.properties.GetAllPropertiesFailure
import solvomex.features.properties.PropertyRepository
import solvomex.features.properties.toPropertyUiModel
import fennezo.common.presentation.framework.UIState as UiState
import app.failure.FailureViewModel

class DoorsViewModel(private val propertiesRepository: PropertyRepository) : FailureViewModel() {
    /**
     * Starts as Loading, so observers see a loading state until loadData publishes Empty or
     * Success; it stays Loading if the first load fails.
     */
    val uiState = MutableLiveData<UiState>().apply { value = UiState.Loading }

    fun loadData(propertyId: String?) {
        // a null or blank property id means there are no doors to show
        if (propertyId.isNullOrBlank()) {
            uiState.value = UiState.Empty
            return
        }
        viewModelScope.launch {
            try {
                propertiesRepository.getAllProperties()
                        .flowOn(Dispatchers.IO)
                        .collectFlow {
                            // Each properties list is converted to UI models and filtered by id:
                            // with models "a" and "b" and propertyId "b", only "b" remains and its
                            // doors become the payload; if several match, only the first is used.
                            uiState.value = it
                                    .map { property -> property.toPropertyUiModel() }
                                    .filter { propertyUiModel -> propertyUiModel.propertyId == propertyId }
                                    .let { item ->
                                        if (item.isNullOrEmpty()) {
                                            UiState.Empty
                                        } else {
                                            UiState.Success(item[0].doors)
                                        }
                                    }
                        }
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(GetAllPropertiesFailure(e))
            }
        }
    }
}
