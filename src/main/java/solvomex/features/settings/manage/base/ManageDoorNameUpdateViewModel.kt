/*
 * Validates a proposed door name and saves the accepted one through the door repository. Observers
 * get results through SingleEventLiveData. validateName must run before updateName: it stores
 * validName, which the background update reads. Any exception from the save is logged and passed
 * to handleFailure as UpdateDoorNameFailure.
 */
package solvomex.features.settings.manage.base

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import logging.Logger
import app.password.PasswordValidator
import app.password.ValidationResult
import door.results.DoorRepository
import door.results.UpdateDoorNameFailure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ManageDoorNameUpdateViewModel(
    private val fieldValidator: PasswordValidator,
    private val doorRepository: DoorRepository
) : FailureViewModel() {
    // Last name that passed validation, or null if the latest input was invalid
    var validName: String? = null
        private set
    val state = SingleEventLiveData<UiState>()
    val validation = SingleEventLiveData<ValidationResult>()

    sealed class UiState {
        object Success : UiState()
    }

    fun validateName(name: String) {
        // The lambda accepts names of three or more characters, so "ab" fails it and "abc" passes.
        validation.value = fieldValidator.validate(name) { it.length >= MIN_LENGTH }
        // Clearing validName on invalid input stops a name accepted earlier from being saved after
        // the user edits it to something invalid.
        validName = if (validation.value is ValidationResult.Valid) name else null
    }

    private suspend fun update(doorId: String) {
        withContext(Dispatchers.IO) {
            // If validName is null, the !! throws here inside updateName's try, so the call ends
            // as an UpdateDoorNameFailure and the repository is not called.
            doorRepository.updateDoorName(
                doorId,
                validName!!
            )
        }
    }

    fun updateName(doorId: String) {
        viewModelScope.launch {
            try {
                update(doorId = doorId)
                // Success is set only after the IO work returns, back on viewModelScope's main
                // dispatcher.
                state.value = UiState.Success
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(UpdateDoorNameFailure(e))
            }
        }
    }

    companion object {
        private const val MIN_LENGTH = 3
    }
}
