package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName

/**
 * DTO class for a lock in delivery approval data.
 */
data class DeliveryApprovalLockDTO(
    @SerializedName(value = "id")
    val id: String? = null,

    @SerializedName(value = "description")
    val description: String? = null,

    @SerializedName(value = "serialNumber")
    val serialNumber: String? = null,

    @SerializedName(value = "propertyName")
    val propertyName: String? = null
)
