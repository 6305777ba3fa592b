/*
 * Converts a HubFirmwareUpdate into display strings, appending "sec" and "KB" units, and uses "2
 * min" and "-" when isNull() flags estimatedTime or size.
 */
package solvomex.features.firmware.hub

import app.lock.model.HubFirmwareUpdate
import utils.isNull

internal fun HubFirmwareUpdate.toUiModel() = HubFirmwareUpgradeUiModel(
    firmwareVersion = firmwareVersion,
    estimatedTimeFormatted = if (estimatedTime.isNull()) {
        "2 min"
    } else {
        "$estimatedTime sec"
    },
    sizeFormatted = if (size.isNull()) {
        "-"
    } else {
        "$size KB"
    },
    releaseNotes = releaseNotes
)
