/*
 * Validates a property name and saves it through the repository, reporting the outcome as one-shot
 * events. Each validateName call publishes a ValidationResult and remembers the name only when the
 * result is Valid. updateName then saves that remembered name on the IO dispatcher. It posts
 * Updated on success; on any exception it logs the error and passes an UpdatePropertyNameFailure
 * to the inherited failure handling.
 */
package solvomex.features.settings.manage.properties.name

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.password.PasswordValidator
import app.password.ValidationResult
import logging.logError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvomex.features.properties.PropertyRepository
import solvomex.features.properties.UpdatePropertyNameFailure

class ManagePropertyNameUpdateViewModel(
    private val fieldValidator: PasswordValidator,
    private val propertyRepository: PropertyRepository
) : FailureViewModel() {

    val stateEvents = SingleEventLiveData<PropertyNameUpdateState>()
    val validationEvents = SingleEventLiveData<ValidationResult>()
    /**
     * Null until a name passes validation, and reset to null by any later name that fails.
     */
    var validatedName: String? = null
        private set

    companion object {
        private const val MIN_NAME_CHAR_LENGTH = 3
    }

    fun validateName(name: String) {
        validationEvents.value = fieldValidator.validate(name) {
            // Requires at least three characters: "abc" has length 3 and passes, while "ab" has
            // length 2 and fails.
            it.length >= MIN_NAME_CHAR_LENGTH
        }
        validatedName = if (validationEvents.value is ValidationResult.Valid) name else null
    }

    fun updateName(propertyId: String) {
        // The coroutine is tied to the view model's lifetime, and the event is posted after
        // withContext returns to the launching context.
        viewModelScope.launch {
            try {
                update(propertyId)
                stateEvents.value = PropertyNameUpdateState.Updated
            } catch (e: Exception) {
                e.logError()
                handleFailure(UpdatePropertyNameFailure(e))
            }
        }
    }

    private suspend fun update(propertyId: String) {
        withContext(Dispatchers.IO) {
            // Uses the most recent valid name, not whatever the field currently holds.
            propertyRepository.updatePropertyName(propertyId, validatedName!!)
        }
    }

    sealed class PropertyNameUpdateState {
        object Updated : PropertyNameUpdateState()
    }
}
