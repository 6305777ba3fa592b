package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * DTO class for a delivery.
 */
data class DeliveryDTO(

    @SerializedName(value = "id")
    val id: String? = null,

    @SerializedName(value = "isActive")
    val active: Boolean? = null,

    @SerializedName(value = "orderNumber")
    val orderNumber: String? = null,

    @SerializedName(value = "reason")
    val reason: String? = null,

    @SerializedName(value = "state")
    val deliveryState: String? = null,

    @SerializedName(value = "createdTime")
    val createdTime: Date? = null,

    @SerializedName(value = "startTime")
    val startTime: Date? = null,

    @SerializedName(value = "endTime")
    val endTime: Date? = null,

    @SerializedName(value = "recipient")
    val recipient: DeliveryUserDTO? = null,

    @SerializedName(value = "checkoutPartner")
    val checkoutPartner: DeliveryPartnerDTO? = null,

    @SerializedName(value = "deliveryPartner")
    val deliveryPartner: DeliveryPartnerDTO? = null,

    @SerializedName(value = "address")
    val address: DeliveryAddressDTO? = null,

    @SerializedName(value = "lock")
    val lock: DeliveryLockDTO? = null,

    @SerializedName(value = "property")
    val property: DeliveryPropertyDTO? = null,

    @SerializedName(value = "videos")
    val videos: List<String>? = null,

    @SerializedName(value = "approvalUrl")
    val approvalUrl: String? = null,

    @SerializedName(value = "approvalData")
    val approvalData: DeliveryApprovalDataDTO? = null,

    @SerializedName(value = "isPinCodeRequired")
    val isPinCodeRequired: String? = null
)
