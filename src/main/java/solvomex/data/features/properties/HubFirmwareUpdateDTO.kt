/*
 * Carries hub firmware update details mapped to JSON keys by Gson; every field is nullable, so a
 * missing key leaves it null.
 */
package solvomex.data.features.properties

import com.google.gson.annotations.SerializedName

data class HubFirmwareUpdateDTO(
    @SerializedName("firmwareVersion")
    val firmwareVersion: String? = null,
    @SerializedName("estimatedTime")
    val estimatedTime: Int? = null,
    @SerializedName("size")
    val size: Int? = null,
    @SerializedName("releaseNotes")
    val releaseNotes: String? = null,
)
