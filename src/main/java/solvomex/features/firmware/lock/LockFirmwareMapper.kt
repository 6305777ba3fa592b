/*
 * Maps a LockFirmwareUpdate to its screen model and fills in display text: a missing estimate
 * shows "2 min", and a missing size shows "-".
 */
package solvomex.features.firmware.lock

import utils.isNull
import app.lock.model.LockFirmwareUpdate

fun LockFirmwareUpdate.toUiModel(): LockFirmwareUpgradeUiModel {
    return LockFirmwareUpgradeUiModel(
        firmwareVersion = firmwareVersion,
        estimatedTimeFormatted = if (estimatedTime.isNull()) "2 min" else "$estimatedTime sec",
        sizeFormatted = if (size.isNull()) "-" else "$size KB",
        releaseNotes = releaseNotes,
        downloadUrl = downloadUrl,
        checkSum = checkSum
    )
}
