/*
 * Holds one partial delivery as Gson reads it from JSON, with the nested recipient, partners,
 * address, lock, property and approval data kept as their own DTO types. Every property is
 * nullable and defaults to null, so a key missing from the JSON leaves its property null.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName
import java.util.Date

data class PartialDeliveryDTO(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("isActive")
        val active: Boolean? = null,
        @SerializedName("orderNumber")
        val orderNumber: String? = null,
        @SerializedName("reason")
        val reason: String? = null,
        @SerializedName("state")
        val deliveryState: String? = null,
        @SerializedName("createdTime")
        val createdTime: Date? = null,
        @SerializedName("startTime")
        val startTime: Date? = null,
        @SerializedName("endTime")
        val endTime: Date? = null,

        @SerializedName("recipient")
        val recipient: DeliveryUserDTO? = null,
        @SerializedName("checkoutPartner")
        val checkoutPartner: DeliveryPartnerDTO? = null,
        @SerializedName("deliveryPartner")
        val deliveryPartner: DeliveryPartnerDTO? = null,
        @SerializedName("address")
        val address: DeliveryAddressDTO? = null,
        @SerializedName("lock")
        val lock: DeliveryLockDTO? = null,
        @SerializedName("property")
        val property: DeliveryPropertyDTO? = null,
        @SerializedName("approvalUrl")
        val approvalUrl: String? = null,
        @SerializedName("approvalData")
        val approvalData: DeliveryApprovalDataDTO? = null,
        @SerializedName("isPinCodeRequired")
        val isPinCodeRequired: String? = null
)
