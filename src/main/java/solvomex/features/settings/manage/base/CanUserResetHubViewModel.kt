/*
 * Decides whether the current user may reset a hub and publishes Allowed or Denied on resetState.
 * canUserResetHub launches in viewModelScope, checks the user's role on the first paired lock,
 * then hub ownership, each on the IO dispatcher. Any exception results in Denied.
 */
package solvomex.features.settings.manage.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.userprofile.ProfileRepository
import door.results.DoorRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import solvomex.models.Access

class CanUserResetHubViewModel(
    private val profileRepository: ProfileRepository,
    private val doorRepository: DoorRepository
) : FailureViewModel() {

    sealed class ResetPermission {
        object Allowed : ResetPermission()
        object Denied : ResetPermission()
    }

    val resetState = MutableLiveData<ResetPermission>()

    // Owners and key managers of the first paired lock may reset the hub.
    private suspend fun canReset(pairedLocks: List<LockUiModel>?): Boolean = withContext(Dispatchers.IO) {
        // With no paired locks, only hub ownership can grant the reset.
        if (pairedLocks.isNullOrEmpty()) return@withContext false

        // Only the first lock is consulted; a null id throws and ends as Denied through the catch
        // below.
        val serial = pairedLocks[0].id!!
        val userId = profileRepository.getCurrentUserId()

        // A missing access record gives a null role, which matches neither allowed role.
        val role = doorRepository.getUserAccessForDoor(serial, userId)?.role

        role == Access.Role.OWNER || role == Access.Role.KEY_MANAGER
    }

    private suspend fun isHubOwner(hubOwnerId: String): Boolean = withContext(Dispatchers.IO) {
        profileRepository.getCurrentUserId() == hubOwnerId
    }

    fun canUserResetHub(hubOwnerId: String, pairedLocks: List<LockUiModel>?) {
        viewModelScope.launch {
            try {
                // The || short-circuits, so isHubOwner runs only when the lock role check returns
                // false.
                val canReset = canReset(pairedLocks) || isHubOwner(hubOwnerId)

                if (canReset) {
                    // withContext has already returned to viewModelScope's main dispatcher, so
                    // value can be set directly rather than through postValue.
                    resetState.value = ResetPermission.Allowed
                } else {
                    resetState.value = ResetPermission.Denied
                }

            } catch (e: Exception) {
                Logger.d(e)
                resetState.value = ResetPermission.Denied
            }
        }
    }
}
