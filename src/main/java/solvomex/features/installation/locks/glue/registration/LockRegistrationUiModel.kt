/*
 * Holds the lock-registration inputs, all nullable so each can stay unset until entered, and
 * mutable so one instance can be filled step by step and reused.
 */
package solvomex.features.installation.locks.glue.registration

import com.mukesh.countrypicker.Country
import solvomex.features.properties.PropertyUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel

data class LockRegistrationUiModel(
    var property: PropertyUiModel? = null,
    var propertyPostcode: String? = null,
    var propertyPostcodeCountry: Country? = null,
    var door: DoorUiModel? = null,
    var lockSerialNumber: String? = null,
    var firmwareVersion: String? = null,
    var commandListVersion: Int? = null,
    var batteryLevel: Int? = null
) {
    /**
     * Resets every field to null, leaving the instance as if newly constructed.
     */
    fun clear() {
        property = null
        propertyPostcode = null
        propertyPostcodeCountry = null
        door = null
        lockSerialNumber = null
        firmwareVersion = null
        commandListVersion = null
        batteryLevel = null
    }
}
