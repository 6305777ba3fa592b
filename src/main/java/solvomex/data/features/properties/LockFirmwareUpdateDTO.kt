/*
 * Maps lock firmware update JSON through Gson; it has the same fields as HubFirmwareUpdateDTO plus
 * a download URL and a checksum, and every field is nullable, so a missing key leaves it null.
 */
package solvomex.data.features.properties

import com.google.gson.annotations.SerializedName

data class LockFirmwareUpdateDTO(
    @SerializedName("firmwareVersion")
    val firmwareVersion: String? = null,
    @SerializedName("estimatedTime")
    val estimatedTime: Int? = null,
    @SerializedName("size")
    val size: Int? = null,
    @SerializedName("releaseNotes")
    val releaseNotes: String? = null,
    @SerializedName("downloadUrl")
    val downloadUrl: String? = null,
    @SerializedName("checkSum")
    val checkSum: String? = null,
)
