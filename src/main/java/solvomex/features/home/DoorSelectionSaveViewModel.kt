/*
 * Saves the identifier of the door the user last visited through the repository. Success is posted
 * once as SaveState.Saved on a single-event LiveData. Any exception is logged and passed to the
 * inherited failure handling instead.
 */
package solvomex.features.home

import androidx.lifecycle.viewModelScope
import logging.Logger
import door.results.DoorRepository
import door.results.GetLastDoorVisitedFailure
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dispatchers.CoroutineDispatcherProvider
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData

class DoorSelectionSaveViewModel(
    private val doorRepository: DoorRepository,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider
) : FailureViewModel() {

    private val saveResult = SingleEventLiveData<SaveState>()
    fun getSaveResult() = saveResult

    /**
     * Returns the launched Job so callers can wait for or cancel the save; it runs on the main
     * dispatcher inside viewModelScope.
     */
    fun saveLastDoorVisited(doorId: String): Job =
        viewModelScope.launch(coroutineDispatcherProvider.main()) {
            try {
                doorRepository.saveLastDoorVisited(doorId)
                saveResult.postValue(SaveState.Saved)
            } catch (exception: Exception) {
                Logger.logException(exception)
                handleFailure(GetLastDoorVisitedFailure(exception))
            }
        }

    sealed class SaveState {
        object Saved : SaveState()
    }
}
