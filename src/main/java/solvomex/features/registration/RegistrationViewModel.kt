/*
 * Drives a multi-step sign-up flow. Field input goes through validators that store accepted values
 * in one shared RegistrationUiModel, or null when a value is rejected. Coroutine steps then call
 * the registration, user and privacy policy repositories off the main thread. Results go out as
 * one-shot events through SingleEventLiveData fields, and each caught failure is logged and passed
 * to handleFailure wrapped in a typed failure. The remote steps depend on earlier ones: a code
 * request stores registrationId and phoneCodeValidationId, and later steps read those ids, the
 * validated fields and the loaded privacy policy version through non-null assertions.
 */
package solvomex.features.registration

import androidx.lifecycle.viewModelScope
import com.mukesh.countrypicker.Country
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import logging.logError
import app.password.PasswordValidator
import app.password.ValidationResult
import app.phone.PhoneNumberValidator
import app.privacy.GetPrivacyPolicyFailure
import app.privacy.PrivacyPolicyRepository
import app.privacy.PrivacyPolicyUiModel
import app.privacy.toUiModel
import fennezo.common.presentation.framework.UIState as UiState
import solvomex.core.framework.extensions.isValidEmail
import solvomex.core.framework.extensions.splitFirstWord
import solvomex.features.auth.IsUserRegisteredFailure
import solvomex.features.auth.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * fieldValidator checks every text field, with each call passing its own predicate;
 * phoneNumberRepository is used only to check and normalise phone numbers.
 */
class RegistrationViewModel(
    private val fieldValidator: PasswordValidator,
    private val userRepository: UserRepository,
    private val registrationRepository: RegistrationRepository,
    private val phoneNumberRepository: PhoneNumberValidator,
    private val privacyPolicyRepository: PrivacyPolicyRepository,
) : FailureViewModel() {
    /**
     * Only success is modelled here; a failed check goes through handleFailure instead of a state
     * value.
     */
    sealed class PhoneCodeState {
        object Valid : PhoneCodeState()
    }

    /**
     * Like PhoneCodeState, this has no failure case, because errors are reported through
     * handleFailure.
     */
    sealed class RegistrationState {
        object Registered : RegistrationState()
    }

    /**
     * This is the single mutable store shared by every step. getUiModel hands out this same
     * instance, and resetForm clears it.
     */
    private val uiModel: RegistrationUiModel = RegistrationUiModel()

    private val codeRequestEvents = SingleEventLiveData<UiState>()
    private val emailVerificationEvents = SingleEventLiveData<UiState>()
    private val phoneCodeState = SingleEventLiveData<PhoneCodeState>()
    private val privacyPolicyEvents = SingleEventLiveData<UiState>()
    private val registrationState = SingleEventLiveData<RegistrationState>()
    /**
     * Both the email lookup and the phone lookup write here, so an observer cannot tell which
     * lookup produced a value.
     */
    private val isUserRegistered: SingleEventLiveData<Boolean> = SingleEventLiveData()

    private val phoneNumberValidation = SingleEventLiveData<ValidationResult>()
    private val phoneCodeValidation = SingleEventLiveData<ValidationResult>()
    private val emailValidation = SingleEventLiveData<ValidationResult>()
    private val nameValidation = SingleEventLiveData<ValidationResult>()
    private val passwordValidation = SingleEventLiveData<ValidationResult>()

    fun getIsUserRegistered(): SingleEventLiveData<Boolean> = isUserRegistered

    /**
     * This needs an email accepted by validateEmail. If there is none, the !! throws inside the
     * try and is reported as IsUserRegisteredFailure.
     */
    fun isUserRegisteredWithEmail() {
        viewModelScope.launch {
            try {
                val userRegistered = userRepository.isUserRegistered(uiModel.email!!)
                isUserRegistered.value = userRegistered
            } catch (e: Exception) {
                logError(e)
                handleFailure(IsUserRegisteredFailure(e))
            }
        }
    }

    fun loadPrivacyPolicy() {
        // Loading is set synchronously before the launch, so observers see it before either
        // Success or the failure.
        privacyPolicyEvents.value = UiState.Loading
        viewModelScope.launch {
            try {
                val privacyPolicy = getPrivacyPolicy()
                // registerUser later reads this version with !!, so register can only succeed
                // after this load has completed.
                uiModel.privacyPolicyVersion = privacyPolicy.version
                uiModel.privacyPolicyUrl = privacyPolicy.url
                privacyPolicyEvents.value = UiState.Success(privacyPolicy)
            } catch (e: Exception) {
                logError(e)
                handleFailure(GetPrivacyPolicyFailure(e))
            }
        }
    }

    fun register() {
        viewModelScope.launch {
            try {
                // These steps run in order: if registerUser throws, activateUser never runs and
                // Registered is never emitted.
                registerUser() // Complete user account details
                // registrationId is only set by one of the code request paths.
                activateUser(uiModel.registrationId!!) // Make user account active
                registrationState.value = RegistrationState.Registered
            } catch (e: Exception) {
                logError(e)
                handleFailure(RegisterUserFailure(e))
            }
        }
    }

    fun requestEmailVerificationFromInvite() {
        viewModelScope.launch {
            try {
                // Invite path: registration is initialised with only the invite id, then
                // updateUser attaches the phone number, country and email; both stored ids come
                // from the init result.
                val registration = requestCode(inviteId = uiModel.inviteId)
                uiModel.registrationId = registration.registrationId
                uiModel.phoneCodeValidationId = registration.phoneCodeValidationId
                // Country codes are sent in lower case, for example an isoCode "DE" becomes "de".
                updateUser(
                    registrationId = uiModel.registrationId!!,
                    phoneNumber = uiModel.fullPhoneNumber,
                    countryCode = uiModel.country?.isoCode?.lowercase(),
                    email = uiModel.email,
                )
                emailVerificationEvents.value = UiState.Success(registration)
            } catch (e: Exception) {
                logError(e)
                handleFailure(InitRegistrationFailure(e))
            }
        }
    }

    // Request code is used for two purposes: normal registration and invite registration
    fun requestPhoneCode() {
        // hasPhoneNumber is true only for a non-empty inviteId, so invite sign-ups take the invite
        // path and all others take the normal path.
        if (hasPhoneNumber()) {
            requestPhoneCodeInvite()
        } else {
            requestPhoneCodeNormal()
        }
    }

    private fun requestPhoneCodeInvite() {
        viewModelScope.launch {
            try {
                // Unlike requestEmailVerificationFromInvite, this path takes phoneCodeValidationId
                // from the updateUser result rather than from the init result.
                val registration = requestCode(inviteId = uiModel.inviteId)
                uiModel.registrationId = registration.registrationId

                val updateUserRegistration =
                    updateUser(
                        registrationId = uiModel.registrationId!!,
                        phoneNumber = uiModel.fullPhoneNumber,
                        countryCode = uiModel.country?.isoCode?.lowercase(),
                        email = uiModel.email,
                    )
                uiModel.phoneCodeValidationId = updateUserRegistration.phoneCodeValidationId
                codeRequestEvents.value = UiState.Success(registration)
            } catch (e: Exception) {
                logError(e)
                handleFailure(InitRegistrationFailure(e))
            }
        }
    }

    private fun requestPhoneCodeNormal() {
        viewModelScope.launch {
            try {
                // The normal path sends the phone number and country with the init call itself.
                // inviteId is forwarded as stored, which on this branch is null or empty.
                val registration = requestCode(
                    phoneNumber = uiModel.fullPhoneNumber,
                    countryCode = uiModel.country?.isoCode?.lowercase(),
                    inviteId = uiModel.inviteId,
                )
                uiModel.registrationId = registration.registrationId
                uiModel.phoneCodeValidationId = registration.phoneCodeValidationId

                codeRequestEvents.value = UiState.Success(registration)
            } catch (e: Exception) {
                logError(e)
                handleFailure(InitRegistrationFailure(e))
            }
        }
    }

    fun setCountry(country: Country) {
        uiModel.country = country
    }

    fun setInviteId(inviteId: String) {
        uiModel.inviteId = inviteId
    }

    fun setInviteType(inviteType: RegistrationUiModel.InviteType) {
        uiModel.inviteType = inviteType
    }

    fun validateEmail(email: String) {
        // The result is stored first and then read back. Rejected input also clears any value
        // accepted earlier, so later steps see null.
        emailValidation.value = fieldValidator.validate(email) { it.isValidEmail() }
        if (emailValidation.value is ValidationResult.Valid) {
            uiModel.email = email
        } else {
            uiModel.email = null
        }
    }

    fun validateName(name: String) {
        // Length alone decides: "Al" is rejected and "Ali" is accepted.
        nameValidation.value = fieldValidator.validate(name) { it.length >= 3 }
        if (nameValidation.value is ValidationResult.Valid) {
            uiModel.name = name
        } else {
            uiModel.name = null
        }
    }

    fun validatePassword(password: String) {
        // The only rule is a minimum length of 8, so "abcdefg" (7 characters) is rejected and
        // "abcdefgh" is accepted.
        passwordValidation.value = fieldValidator.validate(password) { it.length >= 8 }
        if (passwordValidation.value is ValidationResult.Valid) {
            uiModel.password = password
        } else {
            uiModel.password = null
        }
    }

    /**
     * This overload makes the remote check. It uses the id stored by a code request and the code
     * stored by validatePhoneCode(String); if either is missing, the !! throws and is reported as
     * ValidatePhoneNumberFailure.
     */
    fun validatePhoneCode() {
        viewModelScope.launch {
            try {
                validateCode(uiModel.phoneCodeValidationId!!, uiModel.phoneCode!!)
                phoneCodeState.value = PhoneCodeState.Valid
            } catch (e: Exception) {
                logError(e)
                handleFailure(ValidatePhoneNumberFailure(e))
            }
        }
    }

    fun validatePhoneCode(phoneCode: String) {
        // Only the length is checked, which must be exactly 6: "12345" and "1234567" are rejected.
        phoneCodeValidation.value = fieldValidator.validate(phoneCode) { it.length == 6 }
        if (phoneCodeValidation.value is ValidationResult.Valid) {
            uiModel.phoneCode = phoneCode
        } else {
            uiModel.phoneCode = null
        }
    }

    fun validatePhoneNumber(phoneNumber: String) {
        // setCountry must be called first: with no country set, the !! throws out of this method,
        // because it has no try block.
        phoneNumberValidation.value = fieldValidator.validate(phoneNumber) {
            phoneNumberRepository.isPhoneNumberValid(phoneNumber, uiModel.country?.isoCode!!)
        }

        val isValid = (phoneNumberValidation.value is ValidationResult.Valid)
        if (isValid) {
            // The stored value is the national form returned by transformToNationalNumber, not the
            // raw input.
            uiModel.phoneNumber =
                phoneNumberRepository.transformToNationalNumber(
                    phoneNumber,
                    uiModel.country?.isoCode!!,
                    uiModel.country?.dialCode!!,
                )
        } else {
            uiModel.phoneNumber = null
        }
    }

    fun setPrivacyAccepted(privacyAccepted: Boolean) {
        // The single consent flag stored here is read when the user is registered.
        uiModel.isOptedInGdpr = privacyAccepted
    }

    fun getEmailValidation(): SingleEventLiveData<ValidationResult> = emailValidation
    fun getPhoneNumberValidation(): SingleEventLiveData<ValidationResult> = nameValidation
    fun getPasswordValidation(): SingleEventLiveData<ValidationResult> = passwordValidation
    fun getPhoneCodeValidation(): SingleEventLiveData<ValidationResult> = phoneCodeValidation
    fun getNameValidation(): SingleEventLiveData<ValidationResult> = phoneNumberValidation
    fun getPrivacyPolicyEvents(): SingleEventLiveData<UiState> = privacyPolicyEvents
    fun getRegistrationState(): SingleEventLiveData<RegistrationState> = registrationState
    fun getUiModel(): RegistrationUiModel = uiModel
    fun getEmailVerificationEvents(): SingleEventLiveData<UiState> = emailVerificationEvents
    fun getCodeRequestEvents(): SingleEventLiveData<UiState> = codeRequestEvents
    fun getPhoneCodeState(): SingleEventLiveData<PhoneCodeState> = phoneCodeState

    fun resetForm() {
        uiModel.clear()
    }

    private fun hasPhoneNumber(): Boolean {
        // The name is kept as is; it only tests whether inviteId is non-null and non-empty.
        return !uiModel.inviteId.isNullOrEmpty()
    }

    private suspend fun registerUser() {
        withContext(Dispatchers.IO) {
            // A missing name becomes an empty string before splitFirstWord. The first and second
            // parts of the returned pair are sent as first and last name.
            val name = (uiModel.name ?: "").splitFirstWord()
            val countryCode = uiModel.country?.isoCode?.lowercase()

            // Every !! argument must already be set by the validators, a code request and
            // loadPrivacyPolicy; any missing value throws here and register reports
            // RegisterUserFailure.
            registrationRepository.registerUser(
                registrationId = uiModel.registrationId!!,
                firstName = name.first,
                lastName = name.second,
                password = uiModel.password!!,
                email = uiModel.email!!,
                phoneNumber = uiModel.fullPhoneNumber,
                countryCode = countryCode!!,
                privacyPolicyVersion = uiModel.privacyPolicyVersion!!,
                isOptedInGDPR = uiModel.isOptedInGdpr,
                isOptedInPromo = uiModel.isOptedInGdpr,
                isOptedInTips = uiModel.isOptedInGdpr,
                clientVersion = "3.13.0-1331-8ebceb64",
            )
        }
    }

    /**
     * The parameters default to null, so each path passes only what it has. The repository result
     * is mapped to the UI model on the IO dispatcher.
     */
    private suspend fun requestCode(
        inviteId: String? = null,
        phoneNumber: String? = null,
        countryCode: String? = null,
        email: String? = null,
    ): RegistrationInitUiModel =
        withContext(Dispatchers.IO) {
            val registrationInit =
                registrationRepository.initRegistration(
                    inviteId = inviteId,
                    phoneNumber = phoneNumber,
                    countryCode = countryCode,
                    email = email,
                )
            registrationInit.toRegistrationInitUiModel()
        }

    /**
     * The registrationId parameter is nullable, but the !! below requires a value.
     */
    private suspend fun updateUser(
        registrationId: String?,
        phoneNumber: String?,
        countryCode: String?,
        email: String? = null,
    ): RegistrationInitUiModel =
        withContext(Dispatchers.IO) {
            val userRegistration =
                registrationRepository.updateUser(
                    registrationId = registrationId!!,
                    phoneNumber = phoneNumber,
                    countryCode = countryCode,
                    email = email,
                )
            userRegistration.toRegistrationInitUiModel()
        }

    /**
     * Both arguments are nullable in the signature, but the !! below demands both; the call
     * returns nothing, so success is only the absence of an exception.
     */
    private suspend fun validateCode(
        phoneCodeValidationId: String?,
        phoneCode: String?,
    ) {
        withContext(Dispatchers.IO) {
            registrationRepository.validatePhoneNumber(phoneCodeValidationId!!, phoneCode!!)
        }
    }

    /**
     * The repository call is the second half of register, and it runs only after registerUser has
     * returned.
     */
    private suspend fun activateUser(registrationId: String?) {
        withContext(Dispatchers.IO) {
            registrationRepository.activateUser(registrationId!!)
        }
    }

    private suspend fun getPrivacyPolicy(): PrivacyPolicyUiModel =
        withContext(Dispatchers.IO) {
            // The mapped model supplies the version and url that loadPrivacyPolicy copies into
            // uiModel.
            privacyPolicyRepository.getPrivacyPolicy().toUiModel()
        }

    /**
     * This variant looks the user up by fullPhoneNumber instead of email and publishes to the same
     * isUserRegistered stream.
     */
    fun isUserRegistered() {
        viewModelScope.launch {
            try {
                val userRegistered = userRepository.isUserRegistered(uiModel.fullPhoneNumber)
                isUserRegistered.value = userRegistered
            } catch (e: Exception) {
                logError(e)
                handleFailure(IsUserRegisteredFailure(e))
            }
        }
    }

    companion object
}
