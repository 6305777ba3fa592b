/*
 * Describes a lock firmware update; unlike HubFirmwareUpdate, it also carries a download URL and
 * checksum.
 */
package app.lock.model

data class LockFirmwareUpdate (
    val firmwareVersion: String? = null,
    val estimatedTime: Int? = null,
    val size: Int? = null,
    val releaseNotes: String? = null,
    val downloadUrl: String? = null,
    val checkSum: String? = null
)
