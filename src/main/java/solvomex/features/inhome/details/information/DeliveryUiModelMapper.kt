/*
 * Turns a Delivery into the display-ready DeliveryUiModel: most optional fields collapse to empty
 * strings or an empty list, times become formatted text, and the domain state maps one-to-one onto
 * a UI status.
 */
package solvomex.features.inhome.details.information

import solvomex.core.framework.extensions.formatDate
import solvomex.features.deliveries.Delivery

fun Delivery.toUiModel(): DeliveryUiModel {
    // The id is required. If it is null, !! throws a NullPointerException and no model is built.
    val id = this.id!!
    val checkoutPartnerName = this.checkoutPartner?.name.orEmpty()
    val deliveryPartnerId = this.deliveryPartner?.id.orEmpty()
    val deliveryPartnerName = this.deliveryPartner?.name.orEmpty()
    val deliveryPartnerLogoLightUrl = this.deliveryPartner?.logo?.lightUrl.orEmpty()
    val deliveryPartnerLogoDarkUrl = this.deliveryPartner?.logo?.darkUrl.orEmpty()
    // The delivery date comes from startTime, because there is no separate date field, so a
    // missing startTime also leaves this empty.
    val deliveryDate = this.startTime?.formatDate("E, dd MMM yyyy").orEmpty()
    val startTimeText = this.startTime?.formatDate("HH:mm").orEmpty()
    val endTimeText = this.endTime?.formatDate("HH:mm").orEmpty()
    // Start 09:00 and end 11:30 give "09:00-11:30". If both times are missing the result is "-",
    // and if only one is missing it is "-11:30" or "09:00-".
    val deliveryTime = "$startTimeText-$endTimeText"
    val firstName = this.recipient?.firstName.orEmpty()
    val lastName = this.recipient?.lastName.orEmpty()
    // If both names are missing the result is a single space, not an empty string.
    val recipientFullName = "$firstName $lastName"
    val doorName = this.lock?.doorName.orEmpty()
    val propertyName = this.property?.name.orEmpty()
    val orderNumber = this.orderNumber.orEmpty()
    val deliveryPartnerPhoneNumber = this.deliveryPartner?.phoneNumber.orEmpty()
    val status = when (this.deliveryState) {
        null -> TODO()
        Delivery.DeliveryState.Created -> DeliveryUiModel.DeliveryStatus.Created
        Delivery.DeliveryState.Approved -> DeliveryUiModel.DeliveryStatus.Approved
        Delivery.DeliveryState.Rejected -> DeliveryUiModel.DeliveryStatus.Rejected
        Delivery.DeliveryState.Completed -> DeliveryUiModel.DeliveryStatus.Completed
        Delivery.DeliveryState.Failed -> DeliveryUiModel.DeliveryStatus.Failed
        Delivery.DeliveryState.Expired -> DeliveryUiModel.DeliveryStatus.Expired
        Delivery.DeliveryState.Cancelled -> DeliveryUiModel.DeliveryStatus.Cancelled
    }
    // map returns a new list, so the UI model does not share the Delivery's list. A null videos
    // list becomes empty.
    val videoNameList = this.videos?.map { it }.orEmpty()
    // A null active flag counts as inactive, and a Created delivery is never active even when the
    // flag is true.
    val isActive = this.active == true && this.deliveryState != Delivery.DeliveryState.Created
    val isPinPadDelivery = this.isPinRequirementKnown()

    return DeliveryUiModel(
        id = id,
        isActive = isActive,
        checkoutPartnerName = checkoutPartnerName,
        deliveryPartnerId = deliveryPartnerId,
        deliveryPartnerName = deliveryPartnerName,
        deliveryPartnerLogoLightUrl = deliveryPartnerLogoLightUrl,
        deliveryPartnerLogoDarkUrl = deliveryPartnerLogoDarkUrl,
        deliveryDate = deliveryDate,
        deliveryTime = deliveryTime,
        recipientFullName = recipientFullName,
        doorName = doorName,
        propertyName = propertyName,
        orderNumber = orderNumber,
        deliveryPartnerPhoneNumber = deliveryPartnerPhoneNumber,
        deliveryStatus = status,
        videoNameList = videoNameList,
        isPinPadDelivery = isPinPadDelivery,
    )
}
