/*
 * Removes the current user as a keyholder of a door. A coroutine looks up the user id and calls
 * the door repository on the IO dispatcher. It then emits a one-shot Completed event, or logs the
 * exception and hands it to the inherited failure handling.
 */
package solvomex.features.settings.manage.base

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import logging.Logger
import app.userprofile.ProfileRepository
import door.results.DoorRepository
import door.results.RemoveKeyholderFromDoorFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoveFromDoorViewModel(
    private val doorRepository: DoorRepository,
    private val profileRepository: ProfileRepository
) : FailureViewModel() {

    val events = SingleEventLiveData<ViewEvent>()

    fun removeCurrentUserFromDoor(doorId: String) {
        viewModelScope.launch {
            try {
                removeUserFromDoor(doorId)
                // Set only after the IO block returns without throwing, so a failed lookup or
                // removal never produces Completed.
                events.value =
                    ViewEvent.Completed
            } catch (error: Exception) {
                Logger.d(error)
                handleFailure(RemoveKeyholderFromDoorFailure(error))
            }
        }
    }

    private suspend fun removeUserFromDoor(doorId: String) = withContext(Dispatchers.IO) {
        val userId = profileRepository.getCurrentUserId()
        doorRepository.removeKeyholderFromDoor(doorId, userId)
    }

    sealed class ViewEvent {
        object Completed : ViewEvent()
    }
}
