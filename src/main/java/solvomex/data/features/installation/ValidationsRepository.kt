package solvomex.data.features.installation

import fennezo.gluetooth.sdk.domain.GlueHardware

/**
 * Validations repository used over the application for validated entries and convexity purprose in order to isolate the required rules to one place
 */
class ValidationsRepository {

    /**
     * Validates whether a [String] value meets the required minimum length to be considered a valid door name
     */
    fun validateDoorNameName(doorName: String) = (doorName.length >= DOOR_NAME_MIN_CHARACTERS)

    /**
     * Validates whether a [String] value meets the required minimum length to be considered a valid post code
     */
    fun validatePostCode(postcode: String) = (postcode.length >= POSTCODE_MIN_CHARACTERS)

    /**
     * Validates whether a [String] value meets the required minimum length to be considered a valid property name
     */
    fun validatePropertyName(propertyName: String) = (propertyName.length >= PROPERTY_NAME_MIN_CHARACTERS)


    /**
     * Check if the given [String] value is a valid lock or latch serial number. The length of the serial number
     * should be within [LOCK_SERIAL_NUMBER_MIN_CHARACTERS] and [LOCK_SERIAL_NUMBER_MAX_CHARACTERS]
     */
    fun isValidLockSerialNumberPattern(serialNumber: String): Boolean {
        // Both lock and latch serials count as valid hardware; any other hardware type is rejected
        // before the length check.
        val isLock = GlueHardware(serialNumber).isLock || GlueHardware(serialNumber).isLatch
        // Both bounds are inclusive: 12 and 17 characters pass, while 11 or 18 fail.
        return if (isLock)
            (LOCK_SERIAL_NUMBER_MIN_CHARACTERS <= serialNumber.length) && (serialNumber.length <= LOCK_SERIAL_NUMBER_MAX_CHARACTERS)
        else
            false
    }

    companion object {
        /**
         * These minimums are inclusive: a three-character value passes, two characters fail, and
         * an empty string always fails.
         */
        const val DOOR_NAME_MIN_CHARACTERS = 3
        const val POSTCODE_MIN_CHARACTERS = 3
        const val PROPERTY_NAME_MIN_CHARACTERS = 3
        const val LOCK_SERIAL_NUMBER_MIN_CHARACTERS = 12
        const val LOCK_SERIAL_NUMBER_MAX_CHARACTERS = 17
    }
}
