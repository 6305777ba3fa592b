/*
 * Runs the profile mobile number screen: setCountry stores the picked country in uiModel, typed
 * input is checked against that country's region code, and valid input is stored as a national
 * number. Either update sends a number to the repository on the IO dispatcher, maps the result to
 * PhoneNumberVerificationUiModel and posts it as Success on mobileNumberResult. Any exception is
 * logged and passed to handleFailure. The no-argument update reads the country and the stored
 * number, so setCountry and a valid validateMobileNumber call are expected to run before it.
 */
package solvomex.features.profile.mobilenumber

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import com.mukesh.countrypicker.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.phone.PhoneNumberValidator
import app.userprofile.ProfileRepository
import app.userprofile.UpdateCurrentUserPhoneNumberFailure
import fennezo.common.presentation.framework.UIState as UiState
import app.password.PasswordValidator as FieldValidator
import app.password.ValidationResult

class ProfileMobileNumberViewModel(
    private val fieldValidator: FieldValidator,
    private val profileRepository: ProfileRepository,
    private val phoneNumberRepository: PhoneNumberValidator
) : FailureViewModel() {
    /**
     * Shared state that setCountry and validateMobileNumber write and the no-argument update
     * reads.
     */
    var uiModel = ProfileMobileNumberUiModel()
        private set
    val mobileNumberResult = SingleEventLiveData<UiState>()
    val validationResult = SingleEventLiveData<ValidationResult>()

    fun setCountry(country: Country) {
        uiModel.country = country
    }

    fun updateMobileNumber(mobileNumber: String) {
        viewModelScope.launch {
            try {
                mobileNumberResult.value = UiState.Success(update(mobileNumber))
            } catch (exception: Exception) {
                Logger.log(exception)
                handleFailure(UpdateCurrentUserPhoneNumberFailure(exception))
            }
        }
    }

    fun updateMobileNumber() {
        viewModelScope.launch {
            try {
                mobileNumberResult.value = UiState.Success(update())
            } catch (exception: Exception) {
                Logger.log(exception)
                handleFailure(UpdateCurrentUserPhoneNumberFailure(exception))
            }
        }
    }

    fun validateMobileNumber(mobileNumber: String) {
        // The phone check goes to the validator as a lambda. It reads the region code of the
        // country set through setCountry.
        validationResult.value =
            fieldValidator.validate(mobileNumber) {
                phoneNumberRepository.isPhoneNumberValid(
                    mobileNumber,
                    uiModel.country?.regionCode!!
                )
            }
        // Only valid input is kept, as a national number. Any other input clears mobileNumber, so
        // an earlier value is not sent.
        if (validationResult.value is ValidationResult.Valid) {
            uiModel.mobileNumber =
                phoneNumberRepository.transformToNationalNumber(
                    mobileNumber,
                    uiModel.country?.regionCode!!,
                    uiModel.country?.dialingCode!!
                )
        } else {
            uiModel.mobileNumber = null
        }
    }

    private suspend fun update(mobileNumber: String) =
        withContext(Dispatchers.IO) {
            profileRepository.updateCurrentUserPhoneNumber(mobileNumber).toPhoneNumberVerificationUiModel()
        }

    private suspend fun update() =
        withContext(Dispatchers.IO) {
            // The country's dialing code is put in front of the stored national number to build
            // the full number that is sent.
            val fullPhoneNumber = uiModel.country?.dialingCode + uiModel.mobileNumber
            profileRepository.updateCurrentUserPhoneNumber(fullPhoneNumber).toPhoneNumberVerificationUiModel()
        }
}
