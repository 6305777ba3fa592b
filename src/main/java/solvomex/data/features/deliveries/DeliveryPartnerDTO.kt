/*
 * Gson-read delivery partner; each field defaults to null when absent, and the logo is mapped
 * separately into DeliveryPartnerLogo.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName

data class DeliveryPartnerDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("logo")
    val logo: DeliveryPartnerLogoDTO? = null,
)
