/*
 * Collects lock-registration input into one shared LockRegistrationUiModel through setters, then
 * registers the lock on demand. Each validating setter publishes a ValidationResult on its own
 * event stream and stores the value only when it is Valid, otherwise nulling that field.
 * registerLock runs on viewModelScope: it first creates a property when the chosen one has no
 * propertyId, then creates the lock, with repository calls moved to Dispatchers.IO. The outcome
 * reaches registrationState as Loading then Success, or goes through handleFailure as a
 * LockRegisterFailure.
 */
package solvomex.features.installation.locks.glue.registration

import androidx.lifecycle.viewModelScope
import app.android.toUnsignedInt
import com.mukesh.countrypicker.Country
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import locks.LockDetailsRepository
import lock.LockRegisterFailure
import logging.Logger
import app.password.PasswordValidator
import app.password.ValidationResult
import fennezo.common.presentation.framework.UIState as UiState
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solvomex.data.features.installation.ValidationsRepository
import solvomex.features.properties.PropertyRepository
import solvomex.features.properties.PropertyUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel.LockUiModel
import solvomex.features.properties.toPlaceholderLockUiModel
import solvomex.features.properties.toPropertyUiModel

class LockRegistrationViewModel(
    private val fieldValidator: PasswordValidator,
    private val propertiesRepository: PropertyRepository,
    private val lockDetailsRepository: LockDetailsRepository,
    private val validationRepository: ValidationsRepository
) : FailureViewModel() {

    /**
     * One result stream per validated input, each written only by its matching setter before the
     * model field is updated.
     */
    private val propertyNameState = SingleEventLiveData<ValidationResult>()
    private val postcodeState = SingleEventLiveData<ValidationResult>()
    private val doorNameState = SingleEventLiveData<ValidationResult>()
    private val serialNumberState = SingleEventLiveData<ValidationResult>()

    /**
     * Receives Loading when registerLock is called and Success with the created LockUiModel;
     * failures go through handleFailure instead.
     */
    private val registrationState = SingleEventLiveData<UiState>()

    /**
     * The single model that every setter writes and register reads; the getter hands out this same
     * instance, and reset empties it in place.
     */
    private val lockRegistrationUiModel = LockRegistrationUiModel()

    /**
     * Runs the repository call on Dispatchers.IO and maps its result to a placeholder lock model
     * for the UI.
     */
    private suspend fun createLock(
        serialNumber: String,
        doorName: String,
        propertyId: String,
        firmwareVersion: String,
        commandListVersion: Int,
        batteryStatus: Int
    ): LockUiModel {
        return withContext(Dispatchers.IO) {
            lockDetailsRepository.createLock(
                serialNumber = serialNumber, doorName = doorName, propertyId = propertyId,
                firmwareVersion = firmwareVersion, commandListVersion = commandListVersion,
                batteryLevel = batteryStatus
            ).toPlaceholderLockUiModel()
        }
    }

    /**
     * Runs the repository call on Dispatchers.IO; register uses the returned model in place of the
     * name-only one, so later steps can read its propertyId.
     */
    private suspend fun createProperty(
        propertyName: String,
        propertyCountryCode: String,
        propertyPostalCode: String
    ): PropertyUiModel {
        return withContext(Dispatchers.IO) {
            propertiesRepository.createProperty(
                name = propertyName, countryCode = propertyCountryCode, postalCode = propertyPostalCode
            ).toPropertyUiModel()
        }
    }

    /**
     * A property counts as incomplete when it is absent or has no propertyId, as with the
     * name-only model built by setPropertyName.
     */
    private fun isPropertyIncomplete(property: PropertyUiModel?): Boolean {
        return property?.propertyId == null
    }

    /**
     * Needs the serial number, the door name and, for a new property, its name, postcode country
     * and postcode; any missing one throws NullPointerException, which registerLock catches and
     * reports as a failure.
     */
    private suspend fun register(lockRegistrationUiModel: LockRegistrationUiModel): LockUiModel {

        if (isPropertyIncomplete(lockRegistrationUiModel.property)) {
            // Create new Property
            val propertyUiModel = createProperty(
                propertyName = lockRegistrationUiModel.property!!.name!!,
                propertyCountryCode = lockRegistrationUiModel.propertyPostcodeCountry!!.code,
                propertyPostalCode = lockRegistrationUiModel.propertyPostcode!!
            )
            // Set ID of new property on the UI model
            lockRegistrationUiModel.property = propertyUiModel
        }

        // Missing versions and battery values are sent as -1
        return createLock(
            serialNumber = lockRegistrationUiModel.lockSerialNumber!!,
            doorName = lockRegistrationUiModel.door?.name!!,
            propertyId = lockRegistrationUiModel.property?.propertyId!!,
            firmwareVersion = lockRegistrationUiModel.firmwareVersion ?: "",
            commandListVersion = lockRegistrationUiModel.commandListVersion ?: -1,
            batteryStatus = lockRegistrationUiModel.batteryLevel ?: -1
        )
    }

    fun setPropertyName(name: String) {
        // The result is published first, then read back to decide whether the name is stored.
        propertyNameState.value = fieldValidator.validate(input = name) {
            validationRepository.validatePropertyName(it)
        }

        if (propertyNameState.value is ValidationResult.Valid) {
            // A typed name replaces any selected property with an id-less model, so
            // hasIncompleteProperty becomes true and register will create a new property.
            lockRegistrationUiModel.property = PropertyUiModel(name = name)
        } else {
            lockRegistrationUiModel.property = null
        }
    }

    fun getDoorNameState(): SingleEventLiveData<ValidationResult> {
        return doorNameState
    }

    /**
     * Returns the live instance rather than a copy, so changes made by callers affect what
     * registerLock sends.
     */
    fun getLockRegistrationUiModel(): LockRegistrationUiModel {
        return lockRegistrationUiModel
    }

    fun getSerialNumberState(): SingleEventLiveData<ValidationResult> {
        return serialNumberState
    }

    fun getPropertyNameState(): SingleEventLiveData<ValidationResult> {
        return propertyNameState
    }

    fun getPostcodeState(): SingleEventLiveData<ValidationResult> {
        return postcodeState
    }

    fun getRegistrationState(): SingleEventLiveData<UiState> {
        return registrationState
    }

    /**
     * Clears only the model; the validation and registration streams keep their last values.
     */
    fun reset() {
        lockRegistrationUiModel.clear()
    }

    /**
     * True when no property is chosen or it lacks a propertyId, meaning registration will first
     * create one.
     */
    fun hasIncompleteProperty(): Boolean {
        return isPropertyIncomplete(lockRegistrationUiModel.property)
    }

    fun registerLock() {
        // Set before the coroutine starts, so Loading is published synchronously on the calling
        // thread.
        registrationState.value = UiState.Loading
        viewModelScope.launch {
            // Any exception from property or lock creation, including the null checks in register,
            // is logged and surfaced as LockRegisterFailure; a property created before a failing
            // lock call stays on the model.
            try {
                val result = register(lockRegistrationUiModel)
                registrationState.value = UiState.Success(result)
            } catch (exception: Exception) {
                Logger.log(exception)
                handleFailure(LockRegisterFailure(cause = exception))
            }
        }
    }

    fun setPropertyPostcodeCountry(country: Country?) {
        lockRegistrationUiModel.propertyPostcodeCountry = country
    }

    fun setBatteryLevel(batteryLevelPercentage: Byte) {
        lockRegistrationUiModel.batteryLevel = batteryLevelPercentage.toUnsignedInt()
    }

    fun setCommandListVersion(commandListVersion: Int) {
        lockRegistrationUiModel.commandListVersion = commandListVersion
    }

    fun setDoor(doorUiModel: DoorUiModel) {
        lockRegistrationUiModel.door = doorUiModel
    }

    fun setFirmwareVersion(firmwareVersion: String) {
        lockRegistrationUiModel.firmwareVersion = firmwareVersion
    }

    /**
     * Selecting an existing property keeps its propertyId, so register skips property creation.
     */
    fun setProperty(propertyUiModel: PropertyUiModel) {
        lockRegistrationUiModel.property = propertyUiModel
    }

    fun setDoorName(name: String) {
        doorNameState.value = fieldValidator.validate(input = name) {
            validationRepository.validateDoorNameName(it)
        }

        if (doorNameState.value is ValidationResult.Valid) {
            // A typed door name becomes a new name-only door model; only its name is passed to
            // createLock.
            lockRegistrationUiModel.door = DoorUiModel(name = name)
        } else {
            lockRegistrationUiModel.door = null
        }
    }

    fun setSerialNumber(serialNumber: String) {
        // Input is uppercased with Locale.ROOT before validation and storage, so "ab12" is checked
        // and kept as "AB12" whatever the device locale.
        serialNumberState.value = fieldValidator.validate(input = serialNumber.uppercase(Locale.ROOT)) {
            validationRepository.isValidLockSerialNumberPattern(it)
        }

        if (serialNumberState.value is ValidationResult.Valid) {
            lockRegistrationUiModel.lockSerialNumber = serialNumber.uppercase(Locale.ROOT)
        } else {
            lockRegistrationUiModel.lockSerialNumber = null
        }
    }

    fun setPropertyPostcode(postcode: String) {
        postcodeState.value = fieldValidator.validate(input = postcode) {
            validationRepository.validatePostCode(it)
        }

        if (postcodeState.value is ValidationResult.Valid) {
            // Invalid input clears any previously stored postcode, so register fails instead of
            // sending a stale value.
            lockRegistrationUiModel.propertyPostcode = postcode
        } else {
            lockRegistrationUiModel.propertyPostcode = null
        }
    }
}
