/*
 * Decides whether the current user may send invites for a door and publishes the answer as Allowed
 * or Denied through the state LiveData. canInviteToDoor launches a coroutine in viewModelScope,
 * and canInvite looks up the user's id and their access role for the door on the IO dispatcher.
 * Any failure, or a user with no access record, ends in Denied.
 */
package solvomex.features.keyowners.invites

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.userprofile.ProfileRepository
import door.results.DoorRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import solvomex.models.Access

class CanUserInviteViewModel(
    private val profileRepository: ProfileRepository,
    private val doorRepository: DoorRepository
) : FailureViewModel() {

    sealed class CanInviteState {
        object Denied : CanInviteState()
        object Allowed : CanInviteState()
    }

    val state = MutableLiveData<CanInviteState>()

    /**
     * Only KEY_MANAGER and OWNER give true; a missing access record gives a null role, which falls
     * to else and yields false.
     */
    private suspend fun canInvite(doorId: String): Boolean = withContext(Dispatchers.IO) {
        val currentUserId = profileRepository.getCurrentUserId()
        val role = doorRepository.getUserAccessForDoor(doorId, currentUserId)?.role
        when (role) {
            Access.Role.KEY_MANAGER, Access.Role.OWNER -> true
            else -> false
        }
    }

    fun canInviteToDoor(doorId: String) {
        viewModelScope.launch {
            try {
                // withContext returns to the launching dispatcher, so the LiveData is set from the
                // coroutine's original context rather than from the IO thread.
                state.value =
                    if (canInvite(doorId)) CanInviteState.Allowed else CanInviteState.Denied
            } catch (e: Exception) {
                // Cancellation is not logged, but it still sets Denied.
                if (e !is CancellationException) Logger.logError(e)
                state.value = CanInviteState.Denied
            }
        }
    }
}
