/*
 * Holds display-ready data for one lock's detail screen, mixing raw values with pre-formatted
 * strings. Every property has a default, so LockDetailsUiModel() is a valid empty state; only
 * keyholders is a var.
 */
package solvomex.features.settings.manage.base

import solvomex.models.Hardware

data class LockDetailsUiModel(
    val id: String? = null,
    val serialNumber: String? = null,
    val name: String? = null,
    val locationName: String? = null,
    val type: Type = Type.UNKNOWN,
    val firmwareVersion: String? = null,
    val lastCommunicationDateFormatted: String? = null,
    val batteryLevel: Int? = null,
    val batteryLevelFormatted: String? = null,
    val connectedHub: HubUiModel? = null,
    var keyholders: List<KeyholderUiModel> = emptyList(),
    val hardware: Hardware? = null,
    val availableFirmwareVersion: String? = null,
    val isFirmwareUpgradeAvailable: Boolean? = false,
    val isSplitPlate: Boolean? = null,
    val isBoltPositionEnabled: Boolean? = null,
    val notes: NotesUiModel? = null
) {
    /**
     * This is a separate type from LockUiModel.Type even though it lists the same constants, so
     * moving between the two needs an explicit mapping.
     */
    enum class Type {
        V2,
        OSM,
        UNKNOWN,
        NSM,
        PinPad
    }
}
