/*
 * Holds the chosen country and postcode in uiModel and sends them to PropertyRepository.
 * validatePostcode publishes the validator's result and keeps the postcode only when it is Valid.
 * updatePostcode runs the repository call on the IO dispatcher inside viewModelScope. It then
 * emits Updated, or passes any exception to handleFailure as an UpdatePropertyPostcodeFailure.
 */
package solvomex.features.settings.manage.properties.postcode

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import com.mukesh.countrypicker.Country
import logging.Logger
import app.password.PasswordValidator
import app.password.ValidationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvomex.features.properties.PropertyRepository
import solvomex.features.properties.UpdatePropertyPostcodeFailure

class ManagePropertyPostcodeUpdateViewModel(
  private val fieldValidator: PasswordValidator,
  private val propertyRepository: PropertyRepository
) : FailureViewModel() {

  companion object {}

  sealed class PropertyPostcodeUpdateState {
    object Updated : PropertyPostcodeUpdateState()
  }

  val uiModel = PostcodeUiModel()

  val state = SingleEventLiveData<PropertyPostcodeUpdateState>()
  /**
   * Carries the result of every validation, Valid included, and not just failures.
   */
  val failures = SingleEventLiveData<ValidationResult>()

  fun setCountry(country: Country?) {
    uiModel.propertyPostcodeCountry = country
  }

  fun updatePostcode(propertyId: String) {

    viewModelScope.launch {
      try {
        update(propertyId)
        // Only reached when update returns without throwing.
        state.setValue(PropertyPostcodeUpdateState.Updated)
      } catch (e: Exception) {
        Logger.logError(e)
        handleFailure(
          UpdatePropertyPostcodeFailure(
            e
          )
        )
      }
    }
  }

  /**
   * Both the country and the postcode must be set. If either is null, !! throws, and
   * updatePostcode catches that and reports it as a failure.
   */
  private suspend fun update(propertyId: String) {
    withContext(Dispatchers.IO) {
      propertyRepository.updatePropertyPostcode(
        propertyId,
        uiModel.propertyPostcodeCountry?.code!!,
        uiModel.propertyPostcode!!
      )
    }
  }

  fun validatePostcode(postcode: String) {
    // The extra rule given to the validator needs at least 3 characters. For example, "12" fails
    // the rule and "123" passes it.
    failures.setValue(fieldValidator.validate(postcode) { it.length >= 3 })

    if (failures.value is ValidationResult.Valid) {
      uiModel.propertyPostcode = postcode
    } else {
      // Clearing the postcode here means an update after an invalid entry throws in update rather
      // than sending stale text.
      uiModel.propertyPostcode = null
    }
  }
}
