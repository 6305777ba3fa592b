/*
 * Removes a keyholder from a door on the IO dispatcher and reports the outcome. Success posts a
 * one-shot Removed event. Any exception is logged and passed to handleFailure, wrapped as
 * RemoveKeyholderFromDoorFailure.
 */
package solvomex.features.keyowners.keyholders

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import door.results.DoorRepository
import door.results.RemoveKeyholderFromDoorFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

class RemoveKeyholderViewModel(
    private val doorRepository: DoorRepository
) : FailureViewModel() {

    val events = SingleEventLiveData<Event>()

    sealed class Event {
        object Removed : Event()
    }

    private suspend fun remove(doorId: String, userId: String) = withContext(Dispatchers.IO) {
        doorRepository.removeKeyholderFromDoor(doorId, userId)
    }

    fun removeKeyholder(doorId: String, keyholderId: String) {
        viewModelScope.launch {
            try {
                remove(doorId, keyholderId)
                // Runs after withContext returns, so it is back on viewModelScope's main
                // dispatcher, where assigning value is allowed.
                events.value = Event.Removed
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(RemoveKeyholderFromDoorFailure(e))
            }
        }
    }
}
