/*
 * Describes a hub firmware update; every field may be null.
 */
package app.lock.model

data class HubFirmwareUpdate (
    val firmwareVersion: String? = null,
    val estimatedTime: Int? = null,
    val size: Int? = null,
    val releaseNotes: String? = null
)
