/*
 * This view model holds the state of a permissions form and saves it by replacing the keyholder's
 * entry on a door. The setters write straight into the shared uiModel. editPermissions then reads
 * that model on the IO dispatcher and reports either a Saved event or a PermissionsUpdateFailure.
 * setDoorId and setContactDetails must run before saving, or the non-null assertions throw.
 */
package solvomex.features.keyowners.keyholders

import androidx.lifecycle.viewModelScope
import app.dates.Clock
import app.dates.DateWindow as Duration
import app.dates.plus as plusDuration
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import door.results.DoorRepository
import door.results.PermissionsUpdateFailure
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

internal class KeyholderPermissionsViewModel(private val doorRepository: DoorRepository) :
    FailureViewModel() {

    /**
     * The form starts as GUEST from now until Duration.of(1) later; the two Clock.now() calls are
     * separate reads.
     */
    val uiModel = KeyholderPermissionsUiModel(
        role = KeyholderPermissionsUiModel.Role.GUEST,
        startDate = Clock.now(),
        endDate = Clock.now().plusDuration(Duration.of(1))
    )

    sealed class Event {
        object Saved : Event()
    }

    fun setDoorId(doorId: String) {
        uiModel.doorId = doorId
    }

    fun setContactDetails(userId: String, email: String?, fullPhoneNumber: String?) {
        uiModel.userId = userId
        uiModel.email = email
        uiModel.fullPhoneNumber = fullPhoneNumber
    }

    fun setEndDate(date: Date) {
        uiModel.endDate = date
    }

    fun setRole(role: KeyholderPermissionsUiModel.Role) {
        uiModel.role = role
    }

    fun setStartDate(date: Date) {
        uiModel.startDate = date
    }

    val events: SingleEventLiveData<Event> = SingleEventLiveData()

    fun editPermissions() {
        viewModelScope.launch {
            try {
                editKeyholder()
                // This line runs only if both repository calls returned, and it runs back on
                // viewModelScope's dispatcher after withContext ends.
                events.value = Event.Saved
            } catch (e: Exception) {
                Logger.logError(e)
                handleFailure(PermissionsUpdateFailure(e))
            }
        }
    }

    // The keyholder is removed from the door and added again with the new permissions.
    private suspend fun editKeyholder() {
        withContext(Dispatchers.IO) {
            // If addKeyholderToDoor throws, the removal has already been carried out when the
            // catch runs.
            doorRepository.removeKeyholderFromDoor(
                doorId = uiModel.doorId!!,
                contactId = uiModel.userId!!
            )

            doorRepository.addKeyholderToDoor(
                doorId = uiModel.doorId!!,
                accessRole = uiModel.role?.toAccessRole()!!,
                email = uiModel.email,
                fullPhoneNumber = uiModel.fullPhoneNumber,
                startDate = uiModel.startDate,
                endDate = uiModel.endDate
            )
        }
    }
}
