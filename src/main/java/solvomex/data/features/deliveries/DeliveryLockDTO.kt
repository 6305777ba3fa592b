/*
 * Gson-read delivery lock; every field defaults to null, but mapping requires serialNumber.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName

data class DeliveryLockDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("serialNumber")
    val serialNumber: String? = null,
)
