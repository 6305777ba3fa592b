/*
 * Holds display-ready firmware upgrade details. Every field is nullable and defaults to null.
 */
package solvomex.features.firmware.lock

data class LockFirmwareUpgradeUiModel(
    val firmwareVersion: String? = null,
    val estimatedTimeFormatted: String? = null,
    val sizeFormatted: String? = null,
    val releaseNotes: String? = null,
    val downloadUrl: String? = null,
    val checkSum: String? = null
)
