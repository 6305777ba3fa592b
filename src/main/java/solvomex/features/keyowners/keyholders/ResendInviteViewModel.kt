/*
 * Resends an invite by creating a new one for the same door with the given role, contact details
 * and dates, and runs the call on the IO dispatcher. Success posts a single Resent event. Any
 * exception is logged and turned into a ResendInviteToDoorFailure through handleFailure.
 */
package solvomex.features.keyowners.keyholders

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import door.results.DoorRepository
import door.results.ResendInviteToDoorFailure
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import solvomex.models.Access

class ResendInviteViewModel(
    private val doorRepository: DoorRepository
) : FailureViewModel() {

    val events = SingleEventLiveData<Event>()

    sealed class Event {
        object Resent : Event()
    }

    private suspend fun resend(
        doorId: String,
        role: InviteInfoUiModel.Role,
        email: String?,
        phoneNumber: String?,
        name: String,
        startDate: Date?,
        endDate: Date?
    ) = withContext(Dispatchers.IO) {
        // Owners are invited with the key manager role
        val r = when (role) {
            // InviteInfoMapper shows both owner and key manager invites as OWNER, so either kind
            // is resent as KEY_MANAGER.
            InviteInfoUiModel.Role.OWNER -> Access.Role.KEY_MANAGER
            InviteInfoUiModel.Role.RESIDENT -> Access.Role.STANDARD_USER
            InviteInfoUiModel.Role.GUEST -> Access.Role.GUEST
        }
        // Email and phone may both be null. The dates pass through unchanged, so null dates reach
        // the repository as they are.
        doorRepository.inviteNewUserToDoor(doorId, r, email, phoneNumber, name, startDate, endDate)
    }

    fun resendInvite(
        doorId: String,
        role: InviteInfoUiModel.Role,
        email: String?,
        phoneNumber: String?,
        name: String,
        startDate: Date?,
        endDate: Date?
    ) {
        viewModelScope.launch {
            try {
                resend(doorId, role, email, phoneNumber, name, startDate, endDate)
                events.value = Event.Resent
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(ResendInviteToDoorFailure(e))
            }
        }
    }
}
