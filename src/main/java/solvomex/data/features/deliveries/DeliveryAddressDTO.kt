package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName

/**
 * DTO class for a delivery address parsed from the server.
 */
data class DeliveryAddressDTO(
    @SerializedName(value = "city")
    val city: String? = null,

    @SerializedName(value = "country")
    val country: String? = null,

    @SerializedName(value = "lineOne")
    val lineOne: String? = null,

    @SerializedName(value = "lineTwo")
    val lineTwo: String? = null,

    @SerializedName(value = "postalCode")
    val postalCode: String? = null
)
