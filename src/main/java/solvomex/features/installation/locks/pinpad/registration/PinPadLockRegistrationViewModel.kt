/*
 * Backs a pin pad lock registration form. Each validate method checks one text field against a
 * length rule, publishes the result to that field's one-shot LiveData and writes the accepted
 * value, or null, into the shared formState. registerLock reads formState, creates a property on
 * the IO dispatcher and then creates a lock under that property's id, publishing Loading and then
 * Success, or passing the error to handleFailure. createdProperty and createdPropertyAddress
 * persist between calls, so a retry after a failed lock creation reuses the property that was
 * already made.
 */
package solvomex.features.installation.locks.pinpad.registration

import androidx.lifecycle.viewModelScope
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import com.mukesh.countrypicker.Country
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locks.LockDetailsRepository
import lock.LockRegisterFailure
import logging.Logger
import solvomex.features.properties.PropertyRepository
import solvomex.features.properties.PropertyUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel.LockUiModel
import solvomex.features.properties.toPlaceholderLockUiModel
import solvomex.features.properties.toPropertyUiModel
import fennezo.common.presentation.framework.UIState as UiState
import app.password.PasswordValidator
import app.password.ValidationResult

internal class PinPadLockRegistrationViewModel(
    private val fieldValidator: PasswordValidator,
    private val propertiesRepository: PropertyRepository,
    private val lockDetailsRepository: LockDetailsRepository
) : FailureViewModel() {

    val propertyNameState = SingleEventLiveData<ValidationResult>()
    val postcodeState = SingleEventLiveData<ValidationResult>()
    val doorNameState = SingleEventLiveData<ValidationResult>()
    val lockBrandState = SingleEventLiveData<ValidationResult>()
    val unlockNotesState = SingleEventLiveData<ValidationResult>()
    val lockNotesState = SingleEventLiveData<ValidationResult>()
    val registrationState = SingleEventLiveData<UiState>()
    /**
     * One mutable form model is shared by every validate method and by register, which also
     * replaces its property; clearForm empties it.
     */
    val formState = PinPadLockRegistrationUiModel()
    /**
     * Holds the exact instance that register last stored into formState.property; register
     * compares it by reference, not by equality.
     */
    private var createdProperty: PropertyUiModel? = null
    // Country code and postcode that createdProperty was created with.
    private var createdPropertyAddress: Pair<String, String>? = null

    companion object

    fun clearForm() {
        formState.clear()
    }

    private suspend fun createLock(
        doorName: String,
        propertyId: String,
        unlockNotes: String,
        lockNotes: String
    ): LockUiModel {
        return withContext(Dispatchers.IO) {
            val lock = lockDetailsRepository.createPinPadLock(
                name = doorName,
                propertyId = propertyId,
                unlockNotes = unlockNotes,
                lockNotes = lockNotes
            )
            lock.toPlaceholderLockUiModel()
        }
    }

    private suspend fun createProperty(
        propertyName: String,
        propertyCountryCode: String,
        propertyPostalCode: String
    ): PropertyUiModel {
        return withContext(Dispatchers.IO) {
            val property = propertiesRepository.createProperty(
                name = propertyName,
                countryCode = propertyCountryCode,
                postalCode = propertyPostalCode
            )
            property.toPropertyUiModel()
        }
    }

    private suspend fun register(lockRegistrationUiModel: PinPadLockRegistrationUiModel): LockUiModel {

        // A field that a failed validation left null, or that was never validated, throws here;
        // registerLock catches this and reports it as a registration failure.
        val propertyName = lockRegistrationUiModel.property!!.name!!
        val countryCode = lockRegistrationUiModel.propertyPostcodeCountry!!.code
        val postcode = lockRegistrationUiModel.propertyPostcode!!

        // The property is created first because the lock needs its propertyId. The created model
        // replaces the form's property; if createLock then fails, a retry with the same name,
        // country and postcode reuses it instead of creating a second property.
        if (lockRegistrationUiModel.property !== createdProperty ||
            createdPropertyAddress != (countryCode to postcode)
        ) {
            // Example: the first attempt creates property P and records the country and postcode
            // pair. If createLock then fails, a retry with unchanged fields finds property === P
            // and the same pair, so it goes straight to createLock. Editing the property name
            // makes validatePropertyName install a new PropertyUiModel, so the identity check
            // fails and a new property is created.
            lockRegistrationUiModel.property = createProperty(
                propertyName,
                countryCode,
                postcode
            )
            createdProperty = lockRegistrationUiModel.property
            createdPropertyAddress = countryCode to postcode
        }

        val doorName = lockRegistrationUiModel.door?.name!!
        val propertyId = lockRegistrationUiModel.property?.propertyId!!
        // A null note is sent to the repository as an empty string.
        val unlockNotes = lockRegistrationUiModel.unlockNotes ?: ""
        val lockNotes = lockRegistrationUiModel.lockNotes ?: ""

        return createLock(
            doorName,
            propertyId,
            unlockNotes,
            lockNotes
        )
    }

    fun registerLock() {
        // Loading is set on the calling thread before the coroutine is launched.
        registrationState.value = UiState.Loading
        viewModelScope.launch {
            try {
                val lock = register(formState)
                registrationState.value = UiState.Success(lock)
            } catch (e: Exception) {
                // Any exception is logged and wrapped in LockRegisterFailure for handleFailure,
                // including a NullPointerException from an incomplete form; registrationState
                // stays at Loading in that case.
                Logger.d(e)
                handleFailure(LockRegisterFailure(e))
            }
        }
    }

    fun setPostcodeCountry(country: Country?) {
        // A null country makes register throw when it reads the country code.
        formState.propertyPostcodeCountry = country
    }

    fun validateDoorName(name: String) {
        // A name shorter than 3 characters, such as "ab", fails the rule, so door becomes null and
        // a later register throws when it reads the door name.
        doorNameState.value = fieldValidator.validate(name) { it.length >= 3 }

        formState.door = if (doorNameState.value is ValidationResult.Valid) {
            PropertyUiModel.DoorUiModel(name = name)
        } else {
            null
        }
    }

    fun validateLockBrand(lockBrand: String) {
        lockBrandState.value = fieldValidator.validate(lockBrand) { it.length >= 3 }

        formState.lockBrand = if (lockBrandState.value is ValidationResult.Valid) {
            lockBrand
        } else {
            null
        }
    }

    fun validateLockNotes(lockNotes: String) {
        // Notes must be 3 to 140 characters inclusive, so a 141-character note fails the rule.
        lockNotesState.value = fieldValidator.validate(lockNotes) { it.length >= 3 && it.length < 141 }

        // Lock notes are kept even when validation fails
        formState.lockNotes = if (lockNotesState.value is ValidationResult.Valid) {
            lockNotes
        } else {
            lockNotes
        }
    }

    fun validatePostcode(postcode: String) {
        // An invalid postcode sets propertyPostcode to null, which also makes register throw.
        postcodeState.value = fieldValidator.validate(postcode) { it.length >= 3 }

        formState.propertyPostcode = if (postcodeState.value is ValidationResult.Valid) {
            postcode
        } else {
            null
        }
    }

    fun validatePropertyName(name: String) {
        propertyNameState.value = fieldValidator.validate(name) { it.length >= 3 }

        // Each valid call builds a fresh PropertyUiModel with no propertyId, which no longer
        // matches createdProperty and so forces register to create a new property.
        formState.property = if (propertyNameState.value is ValidationResult.Valid) {
            PropertyUiModel(name = name)
        } else {
            null
        }
    }

    fun validateUnlockNotes(unlockNotes: String) {
        unlockNotesState.value = fieldValidator.validate(unlockNotes) { it.length >= 3 && it.length < 141 }

        // Unlike lock notes, invalid unlock notes are cleared, so register then sends an empty
        // string.
        formState.unlockNotes = if (unlockNotesState.value is ValidationResult.Valid) {
            unlockNotes
        } else {
            null
        }
    }
}
