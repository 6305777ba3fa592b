/*
 * Keeps the invite form in a single InviteUiModel that the validate and set methods fill in and
 * the send path reads. Each validate method publishes a ValidationResult and writes its field only
 * when the input is valid, clearing it to null otherwise. The check methods ask UserRepository
 * whether an email or phone number is registered and publish a RegistrationState. sendInvite runs
 * the door request on Dispatchers.IO and reports the outcome through sendResult or handleFailure.
 */
package solvomex.features.keyowners.invites

import androidx.lifecycle.viewModelScope
import logging.Logger
import door.results.DoorRepository
import door.results.InviteToDoorFailure
import app.dates.Clock
import app.dates.DateWindow as Duration
import app.dates.plus
import utils.NullChecks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.phone.PhoneNumberValidator
import solvomex.core.framework.extensions.isValidEmail
import solvomex.features.auth.IsUserRegisteredFailure
import solvomex.features.auth.UserRepository
import com.mukesh.countrypicker.Country
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.password.PasswordValidator
import app.password.ValidationResult
import java.util.Date

class InviteViewModel(
    private val fieldValidator: PasswordValidator,
    private val userRepository: UserRepository,
    private val doorRepository: DoorRepository,
    private val phoneNumberRepository: PhoneNumberValidator
) : FailureViewModel() {

    companion object {}

    /**
     * These are the two answers isUserRegistered can publish; if the lookup throws, a failure is
     * reported instead.
     */
    sealed class RegistrationState {
        object NotRegistered : RegistrationState()
        object Registered : RegistrationState()
    }

    sealed class ViewModelEvent {
        object SendSuccess : ViewModelEvent()
    }

    val registrationState = SingleEventLiveData<RegistrationState>()

    val sendResult = SingleEventLiveData<ViewModelEvent>()

    val phoneValidation = SingleEventLiveData<ValidationResult>()
    val emailValidation = SingleEventLiveData<ValidationResult>()
    val nameValidation = SingleEventLiveData<ValidationResult>()

    /**
     * The two Clock.now() reads are separate, so the end can come later than the start plus
     * Duration.days(1) by the time between the reads.
     */
    val uiModel = InviteUiModel(
        role = InviteUiModel.Role.GUEST,
        startDate = Clock.now(),
        endDate = Clock.now() + Duration.days(1)
    )

    /**
     * Needs doorId and role to be set. A null makes !! throw inside sendInvite's try, which
     * reports it as an InviteToDoorFailure. An empty phone field sends null rather than
     * fullPhoneNumber.
     */
    private suspend fun addKeyholderToDoor() {
        withContext(Dispatchers.IO) {
            doorRepository.addKeyholderToDoor(
                uiModel.doorId!!,
                uiModel.role!!.toAccessRole(),
                uiModel.email,
                if (NullChecks.isNullOrEmpty(uiModel.phoneNumber)) null else uiModel.fullPhoneNumber,
                uiModel.startDate,
                uiModel.endDate
            )
        }
    }

    // Without a name the invitee is treated as an already registered user
    private fun isExistingUser() = NullChecks.isNullOrEmpty(uiModel.name)

    /**
     * Only reached when the name is non-empty, so name!! holds here. doorId and role have the same
     * preconditions as in addKeyholderToDoor.
     */
    private suspend fun inviteNewUserToDoor() {
        withContext(Dispatchers.IO) {
            doorRepository.inviteNewUserToDoor(
                uiModel.doorId!!,
                uiModel.role!!.toAccessRole(),
                uiModel.email,
                if (NullChecks.isNullOrEmpty(uiModel.phoneNumber)) null else uiModel.fullPhoneNumber,
                uiModel.name!!,
                uiModel.startDate,
                uiModel.endDate
            )
        }
    }

    /**
     * The registrationState write runs on viewModelScope's main dispatcher once userExists returns
     * from IO. Any exception is reported as an IsUserRegisteredFailure.
     */
    private fun isUserRegistered(emailOrPhoneNumber: String) {
        viewModelScope.launch {
            try {
                val userExists = userExists(emailOrPhoneNumber)
                if (userExists) registrationState.value = RegistrationState.Registered
                if (!userExists) registrationState.value = RegistrationState.NotRegistered
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(IsUserRegisteredFailure(e))
            }
        }
    }

    private suspend fun userExists(emailOrPhoneNumber: String) = withContext(Dispatchers.IO) {
        userRepository.isUserRegistered(emailOrPhoneNumber)
    }

    fun validateEmail(email: String) {
        emailValidation.value = fieldValidator.validate(email) {
            it.isValidEmail()
        }

        if (emailValidation.value is ValidationResult.Valid) {
            uiModel.email = email
        }
        else {
            uiModel.email = null
        }

    }

    /**
     * Names shorter than three characters are rejected and clear uiModel.name. For example, "Al"
     * leaves the name null, which sends sendInvite down the existing-user branch.
     */
    fun validateName(name: String) {
        nameValidation.value = fieldValidator.validate(name) {
            it.length >= 3
        }

        if (nameValidation.value is ValidationResult.Valid) {
            uiModel.name = name
        } else {
            uiModel.name = null
        }
    }

    /**
     * setCountry must be called first, because isoCode!! throws otherwise. A valid number is
     * stored in the national form returned by transformToNationalNumber, not as typed.
     */
    fun validatePhoneNumber(phoneNumber: String) {
        phoneValidation.value = fieldValidator.validate(phoneNumber) {
            phoneNumberRepository.isPhoneNumberValid(phoneNumber, uiModel.country?.isoCode!!)
        }

        if (phoneValidation.value is ValidationResult.Valid) {
            uiModel.phoneNumber = phoneNumberRepository.transformToNationalNumber(
                phoneNumber,
                uiModel.country?.isoCode!!,
                uiModel.country?.dialCode!!
            )
        } else {
            uiModel.phoneNumber = null
        }
    }

    /**
     * Call this only after validateEmail has accepted an email. A null email throws from !! here,
     * before the coroutine and its catch start.
     */
    fun checkEmailRegistration() = isUserRegistered(uiModel.email!!)

    fun checkPhoneRegistration() = isUserRegistered(uiModel.fullPhoneNumber)

    fun setCountry(country: Country) {
        uiModel.country = country
    }

    fun setDoorId(doorId: String) {
        uiModel.doorId = doorId
    }

    /**
     * SendSuccess is posted only after the repository call returns without throwing.
     */
    fun sendInvite() {
        viewModelScope.launch {
            try {
                if (isExistingUser()) {
                    addKeyholderToDoor()
                }
                else {
                    inviteNewUserToDoor()
                }
                sendResult.value = ViewModelEvent.SendSuccess
            } catch (e: Exception) {
                Logger.d(e)
                handleFailure(InviteToDoorFailure(e))
            }
        }
    }

    /**
     * The date is stored as given; nothing here compares it with startDate.
     */
    fun setEndDate(date: Date) {
        uiModel.endDate = date
    }

    fun setRole(role: InviteUiModel.Role) {
        uiModel.role = role
    }

    fun setStartDate(date: Date) {
        uiModel.startDate = date
    }

}
