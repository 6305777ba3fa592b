/*
 * Fetches the last door visited on the io dispatcher and publishes it on state as Success with a
 * door UI model. Errors are logged and handed to handleFailure as a GetLastDoorVisitedFailure.
 */
package solvomex.features.home

import androidx.lifecycle.viewModelScope
import dispatchers.CoroutineDispatcherProvider
import door.results.DoorRepository
import door.results.GetLastDoorVisitedFailure
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import solvomex.features.properties.toDoorUiModel
import fennezo.common.presentation.framework.UIState as UiState

class DoorSelectionLoadViewModel(
    private val doorRepository: DoorRepository,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider
) : FailureViewModel() {

    val state = SingleEventLiveData<UiState>()

    /**
     * The Job is returned so a caller can wait for or cancel the load.
     */
    fun getLastDoorVisited(): Job = viewModelScope.launch(coroutineDispatcherProvider.io()) {
        try {
            val lastDoor = doorRepository.getLastDoorVisited()
            // postValue is used because this runs on the io dispatcher. A null result still gives
            // Success carrying null rather than a failure.
            state.postValue(UiState.Success(lastDoor?.toDoorUiModel()))
        } catch (e: Exception) {
            Logger.logError(e)
            handleFailure(GetLastDoorVisitedFailure(e))
        }
    }
}
