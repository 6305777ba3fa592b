/*
 * Nullable, mutable holder for the formatted hub firmware upgrade text produced by toUiModel.
 */
package solvomex.features.firmware.hub

data class HubFirmwareUpgradeUiModel(
    var firmwareVersion: String? = null,
    var estimatedTimeFormatted: String? = null,
    var sizeFormatted: String? = null,
    var releaseNotes: String? = null
)
