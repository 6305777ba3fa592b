/*
 * Mutable holder for the answers gathered while registering a pin pad lock; each field stays null
 * until a screen fills it in.
 */
package solvomex.features.installation.locks.pinpad.registration

import com.mukesh.countrypicker.Country
import solvomex.features.properties.PropertyUiModel

data class PinPadLockRegistrationUiModel(
    var property: PropertyUiModel? = null,
    var propertyPostcode: String? = null,
    var propertyPostcodeCountry: Country? = null,
    var door: PropertyUiModel.DoorUiModel? = null,
    var lockBrand: String? = null,
    var unlockNotes: String? = null,
    var lockNotes: String? = null
) {
    /**
     * Resets all seven fields to null, the same state as an instance built with no arguments.
     */
    fun clear() {
        this.property = null
        this.propertyPostcode = null
        this.propertyPostcodeCountry = null
        this.door = null
        this.lockBrand = null
        this.unlockNotes = null
        this.lockNotes = null
    }
}
