/*
 * Gson-mapped pair of nullable logo URLs, light and dark; absent keys stay null.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName

data class DeliveryPartnerLogoDTO(
    @SerializedName("lightUrl")
    val lightUrl: String? = null,

    @SerializedName("darkUrl")
    val darkUrl: String? = null,
)
