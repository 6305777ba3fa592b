/*
 * Converts a domain Delivery, with its approval data and locks, into the UI models for an active
 * delivery. toActiveDeliveryUiModel builds the top-level model and passes approvalData to
 * toApprovalDataUiModel, which maps each lock through toApprovalLockUiModel. The three form one
 * chain and share no state. Times are rendered as text with formatDate, and the domain enums for
 * state and PIN requirement are translated into the UI model's nested enums.
 */
package delivery.mapping

import app.delivery.DeliveryApprovalData
import solvomex.core.framework.extensions.formatDate
import solvomex.features.deliveries.Delivery
import solvomex.features.deliveries.Delivery.DeliveryState
import solvomex.features.deliveries.Delivery.PinRequired
import solvomex.features.inhome.models.ActiveDeliveryUiModel
import solvomex.features.inhome.models.DeliveryApprovalDataUiModel
import solvomex.features.inhome.models.DeliveryApprovalLockUiModel
import solvomex.models.Lock

/**
 * Throws if id is null. Unlike the history mapper, partner name, date, times, door and property
 * stay null when absent rather than becoming empty. startTime feeds both deliveryDate ("d MMM
 * yyyy") and deliveryStartTime ("HH:mm"), so a missing start time leaves both null.
 */
fun Delivery.toActiveDeliveryUiModel() =
    ActiveDeliveryUiModel(
        id = id!!,
        deliveryPartnerLogoLightUrl = deliveryPartner?.logo?.lightUrl.orEmpty(),
        deliveryPartnerLogoDarkUrl = deliveryPartner?.logo?.darkUrl.orEmpty(),
        sender = checkoutPartner?.name.orEmpty(),
        deliveryPartner = deliveryPartner?.name,
        deliveryPartnerId = deliveryPartner?.id.orEmpty(),
        deliveryDate = startTime?.formatDate("d MMM yyyy"),
        deliveryStartTime = startTime?.formatDate("HH:mm"),
        deliveryEndTime = endTime?.formatDate("HH:mm"),
        doorName = lock?.doorName,
        propertyName = property?.name,
        deliveryState = when (deliveryState) {
            DeliveryState.Created -> ActiveDeliveryUiModel.DeliveryState.Created
            DeliveryState.Approved -> ActiveDeliveryUiModel.DeliveryState.Approved
            DeliveryState.Rejected -> ActiveDeliveryUiModel.DeliveryState.Rejected
            DeliveryState.Completed -> ActiveDeliveryUiModel.DeliveryState.Completed
            DeliveryState.Failed -> ActiveDeliveryUiModel.DeliveryState.Failed
            DeliveryState.Expired -> ActiveDeliveryUiModel.DeliveryState.Expired
            DeliveryState.Cancelled -> ActiveDeliveryUiModel.DeliveryState.Cancelled
            null -> TODO()
        },
        approvalUrl = approvalUrl,
        approvalData = approvalData?.toApprovalDataUiModel(),
        isPinCodeRequired = when (isPinCodeRequired) {
            // Each of the four PinRequired values maps to the UI value of the same name; there is
            // no null branch, so adding a domain value breaks compilation until it is mapped.
            PinRequired.Unknown -> ActiveDeliveryUiModel.PinRequired.Unknown
            PinRequired.Requested -> ActiveDeliveryUiModel.PinRequired.Requested
            PinRequired.Provided -> ActiveDeliveryUiModel.PinRequired.Provided
            PinRequired.Pending -> ActiveDeliveryUiModel.PinRequired.Pending
        }
    )

/**
 * Only the cut-off time is reformatted, to hour and minute. A null locks list stays null instead
 * of becoming empty, and present locks are converted in order.
 */
fun DeliveryApprovalData.toApprovalDataUiModel() =
    DeliveryApprovalDataUiModel(
        cutOffTime = cutOffTime?.formatDate("HH:mm"),
        isReschedule = isReschedule,
        locks = locks?.map { it.toApprovalLockUiModel() }
    )

/**
 * Copies lock fields one to one, except that the door name becomes the description.
 */
fun Lock.toApprovalLockUiModel() = DeliveryApprovalLockUiModel(
    id = id,
    description = doorName,
    serialNumber = serialNumber,
    propertyName = propertyName,
    hardware = hardware
)
