package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * DTO class for delivery approval data.
 */
data class DeliveryApprovalDataDTO(
    @SerializedName(value = "cutOffTime")
    val cutOffTime: Date? = null,

    @SerializedName(value = "isReschedule")
    val isReschedule: Boolean? = null,

    @SerializedName(value = "locks")
    val locks: List<DeliveryApprovalLockDTO>? = null
)
