/*
 * Holds one delivery record with nested enums for its lifecycle state and pin status; every field
 * is nullable and defaults to null, except active (false) and the pin requirement (Unknown).
 */
package solvomex.features.deliveries

import app.delivery.DeliveryAddress
import app.delivery.DeliveryApprovalData
import app.delivery.DeliveryPartner
import app.lock.model.Keyholder
import app.lock.model.Property
import java.util.Date
import solvomex.models.Lock

data class Delivery(
    val id: String? = null,
    val active: Boolean? = false,
    val orderNumber: String? = null,
    val reason: String? = null,
    val deliveryState: DeliveryState? = null,
    val createdTime: Date? = null,
    val startTime: Date? = null,
    val endTime: Date? = null,
    val recipient: Keyholder? = null,
    val checkoutPartner: DeliveryPartner? = null,
    val deliveryPartner: DeliveryPartner? = null,
    val address: DeliveryAddress? = null,
    val lock: Lock? = null,
    val property: Property? = null,
    val videos: List<String>? = null,
    val approvalUrl: String? = null,
    val approvalData: DeliveryApprovalData? = null,
    val isPinCodeRequired: PinRequired = PinRequired.Unknown
) {

    /**
     * True once the pin status is anything but Unknown, so Requested, Provided and Pending all
     * count as known.
     */
    fun isPinRequirementKnown(): Boolean =
        isPinCodeRequired != PinRequired.Unknown

    /**
     * Unknown is the default for isPinCodeRequired and the only value that isPinRequirementKnown
     * treats as not known.
     */
    enum class PinRequired {
        Unknown,
        Requested,
        Provided,
        Pending,
    }

    enum class DeliveryState {
        Created,
        Approved,
        Rejected,
        Completed,
        Failed,
        Expired,
        Cancelled
    }
}
