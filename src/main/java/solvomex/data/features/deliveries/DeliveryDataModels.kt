/*
 * Converts delivery transfer objects into the app's domain models through top-level mapToDomain
 * extension functions. The two delivery mappers build a Delivery and call the smaller mappers for
 * nested recipient, partner, address, lock, property and approval data, leaving a field null when
 * its nested object is null. Server string codes become enum values: an unrecognised delivery
 * state throws, while pin, timeline event, error and door result codes fall back to a default
 * value. Both lock mappers throw if the serial number is null.
 */
package solvomex.data.features.deliveries

import app.delivery.DeliveryAddress
import app.delivery.DeliveryApprovalData
import app.delivery.DeliveryNotification
import app.delivery.DeliveryPartner
import app.delivery.DeliveryPartnerLogo
import app.delivery.DeliveryTimeline
import app.delivery.DeliveryVideo
import app.lock.model.Keyholder
import app.lock.model.Property
import solvomex.features.deliveries.Delivery
import solvomex.features.deliveries.DeliveryTimelineEvent
import solvomex.features.deliveries.DeliveryTimelineEventDoor
import solvomex.models.Hardware
import solvomex.models.Lock

/**
 * Maps the partial delivery payload, which has no videos, so the Delivery constructor's default is
 * used for that field; the state table must stay in step with the one in DeliveryDTO.mapToDomain.
 */
fun PartialDeliveryDTO.mapToDomain(): Delivery {
    return Delivery(
        id = id,
        active = active,
        orderNumber = orderNumber,
        reason = reason,
        deliveryState = when (deliveryState) {
            "approved" -> Delivery.DeliveryState.Approved
            "cancelled" -> Delivery.DeliveryState.Cancelled
            "completed" -> Delivery.DeliveryState.Completed
            "created" -> Delivery.DeliveryState.Created
            "expired" -> Delivery.DeliveryState.Expired
            "failed" -> Delivery.DeliveryState.Failed
            "rejected" -> Delivery.DeliveryState.Rejected
            else -> null
        } ?: throw Exception("i dont support this delivery status YET, PLEASE IMPLEMENT ME: $deliveryState"),
        createdTime = createdTime,
        startTime = startTime,
        endTime = endTime,
        recipient = recipient?.mapToDomain(),
        deliveryPartner = deliveryPartner?.mapToDomain(),
        checkoutPartner = checkoutPartner?.mapToDomain(),
        address = address?.mapToDomain(),
        lock = lock?.mapToDomain(),
        property = property?.mapToDomain(),
        approvalUrl = approvalUrl,
        approvalData = approvalData?.mapToDomain(),
        isPinCodeRequired = isPinCodeRequired.mapToDomain(),
    )
}

/**
 * Private to this file and used only for isPinCodeRequired; a null value or any code outside the
 * four known ones becomes Unknown, so, for example, "PROVIDED" in capitals maps to Unknown, not
 * Provided.
 */
private fun String?.mapToDomain(): Delivery.PinRequired {
    return when (this) {
        "unknown" -> Delivery.PinRequired.Unknown
        "pending" -> Delivery.PinRequired.Pending
        "requested" -> Delivery.PinRequired.Requested
        "provided" -> Delivery.PinRequired.Provided
        else -> Delivery.PinRequired.Unknown
    }
}

/**
 * Same mapping as the partial delivery, plus videos, which are passed through without conversion;
 * a state such as "pending" matches no branch, so the when yields null and the elvis throws, which
 * fails the whole delivery.
 */
fun DeliveryDTO.mapToDomain(): Delivery {
    return Delivery(
        id = id,
        active = active,
        orderNumber = orderNumber,
        reason = reason,
        deliveryState = when (deliveryState) {
            "approved" -> Delivery.DeliveryState.Approved
            "cancelled" -> Delivery.DeliveryState.Cancelled
            "completed" -> Delivery.DeliveryState.Completed
            "created" -> Delivery.DeliveryState.Created
            "expired" -> Delivery.DeliveryState.Expired
            "failed" -> Delivery.DeliveryState.Failed
            "rejected" -> Delivery.DeliveryState.Rejected
            else -> null
        } ?: throw Exception("i dont support this delivery status YET, PLEASE IMPLEMENT ME: $deliveryState"),
        createdTime = createdTime,
        startTime = startTime,
        endTime = endTime,
        recipient = recipient?.mapToDomain(),
        checkoutPartner = checkoutPartner?.mapToDomain(),
        deliveryPartner = deliveryPartner?.mapToDomain(),
        address = address?.mapToDomain(),
        lock = lock?.mapToDomain(),
        property = property?.mapToDomain(),
        videos = videos,
        approvalUrl = approvalUrl,
        approvalData = approvalData?.mapToDomain(),
        isPinCodeRequired = isPinCodeRequired.mapToDomain(),
    )
}

/**
 * The recipient is mapped to the lock model's Keyholder type, so only the first name, icon and
 * current-user flag carry over.
 */
fun DeliveryUserDTO.mapToDomain(): Keyholder {
    return Keyholder(
        firstName = firstName,
        iconUrl = iconUrl,
        isCurrentUser = isCurrentUser,
    )
}

/**
 * Arguments are positional, so they must follow DeliveryPartner's constructor order; a missing
 * logo stays null.
 */
fun DeliveryPartnerDTO.mapToDomain(): DeliveryPartner {
    return DeliveryPartner(
        id,
        name,
        phoneNumber,
        logo?.mapToDomain()
    )
}

fun DeliveryPartnerLogoDTO.mapToDomain(): DeliveryPartnerLogo {
    return DeliveryPartnerLogo(
        lightUrl = lightUrl,
        darkUrl = darkUrl
    )
}

fun DeliveryAddressDTO.mapToDomain(): DeliveryAddress {
    return DeliveryAddress(
        city = city,
        country = country,
        lineOne = lineOne,
        lineTwo = lineTwo,
        postalCode = postalCode
    )
}

/**
 * Throws NullPointerException when serialNumber is null, because Hardware needs a non-null serial;
 * the lock's own serialNumber is filled from the same value.
 */
fun DeliveryLockDTO.mapToDomain(): Lock {
    val hardware = Hardware(
        serialNumber = serialNumber!!,
    )

    return Lock(
        id = id,
        doorName = name,
        serialNumber = serialNumber,
        hardware = hardware
    )
}

fun DeliveryPropertyDTO.mapToDomain(): Property {
    return Property(
        id = id,
        name = name
    )
}

fun DeliveryVideoDTO.mapToDomain(): DeliveryVideo {
    return DeliveryVideo(
        authenticatedVideoUrl = authenticatedVideoUrl
    )
}

fun DeliveryNotificationDTO.mapToDomain(): DeliveryNotification {
    return DeliveryNotification(
        uri = uri
    )
}

/**
 * Events are mapped one by one in server order; a null event list stays null rather than becoming
 * empty.
 */
fun DeliveryTimelineDTO.mapToDomain(): DeliveryTimeline {
    return DeliveryTimeline(
        id = id,
        userId = userId,
        recipient = recipient?.mapToDomain(),
        deliveryPartner = deliveryPartner?.mapToDomain(),
        createdDate = createdDate,
        events = events?.map { it.mapToDomain() }
    )
}

fun DeliveryTimelineEventDTO.mapToDomain(): DeliveryTimelineEvent {
    // Unknown and Undefined are different results: the literal "unknown" gives Unknown, while a
    // null type or an unlisted code such as "delivered" gives Undefined.
    val type = this.type?.let { type ->
        when (type) {
            "approved" -> DeliveryTimelineEvent.Type.Approved
            "completed" -> DeliveryTimelineEvent.Type.Completed
            "completedInPerson" -> DeliveryTimelineEvent.Type.CompletedInPerson
            "cancelled" -> DeliveryTimelineEvent.Type.Cancelled
            "cancelledByUser" -> DeliveryTimelineEvent.Type.CancelledByUser
            "converted" -> DeliveryTimelineEvent.Type.Converted
            "created" -> DeliveryTimelineEvent.Type.Created
            "expired" -> DeliveryTimelineEvent.Type.Expired
            "expiredNoAccessWindows" -> DeliveryTimelineEvent.Type.ExpiredNoAccessWindows
            "expiredNotApproved" -> DeliveryTimelineEvent.Type.ExpiredNotApproved
            "expiredNotConverted" -> DeliveryTimelineEvent.Type.ExpiredNotConverted
            "expiredNotDelivered" -> DeliveryTimelineEvent.Type.ExpiredNotDelivered
            "failed" -> DeliveryTimelineEvent.Type.Failed
            "issueKey" -> DeliveryTimelineEvent.Type.IssueKey
            "lock" -> DeliveryTimelineEvent.Type.Lock
            "pendingApproval" -> DeliveryTimelineEvent.Type.PendingApproval
            "pendingConversion" -> DeliveryTimelineEvent.Type.PendingConversion
            "pinCodeProvided" -> DeliveryTimelineEvent.Type.PinCodeProvided
            "rejected" -> DeliveryTimelineEvent.Type.Rejected
            "unknown" -> DeliveryTimelineEvent.Type.Unknown
            "unlock" -> DeliveryTimelineEvent.Type.Unlock
            "video" -> DeliveryTimelineEvent.Type.Video
            else -> DeliveryTimelineEvent.Type.Undefined
        }
    } ?: DeliveryTimelineEvent.Type.Undefined

    // A null error and an unrecognised error code both become Error.Undefined, so callers cannot
    // tell an event with no error from one with an unknown error.
    val error = this.error?.let { error ->
        when (error) {
            "unableToAccessProperty" -> DeliveryTimelineEvent.Error.UnableToAccessProperty
            "appFailedToLock" -> DeliveryTimelineEvent.Error.AppFailedToLock
            "couldNotFindAddress" -> DeliveryTimelineEvent.Error.CouldNotFindAddress
            "appFailedToFunction" -> DeliveryTimelineEvent.Error.AppFailedToFunction
            else -> DeliveryTimelineEvent.Error.Undefined
        }
    } ?: DeliveryTimelineEvent.Error.Undefined

    // Each video entry must have a name, or the map throws NullPointerException; only the names
    // are kept.
    return DeliveryTimelineEvent(
        type,
        error,
        eventDate = eventDate,
        door = door?.mapToDomain(),
        videos = videos?.map { it.name!! }
    )
}

/**
 * Only "completed" and "failure" are recognised; a null result or any other code, such as
 * "failed", becomes Undefined.
 */
fun DeliveryTimelineEventDoorDTO.mapToDomain(): DeliveryTimelineEventDoor {
    return DeliveryTimelineEventDoor(
        id,
        name,
        when (result) {
            "completed" -> DeliveryTimelineEventDoor.Result.Completed
            "failure" -> DeliveryTimelineEventDoor.Result.Failure
            else -> DeliveryTimelineEventDoor.Result.Undefined
        }
    )
}

/**
 * Each approval lock goes through DeliveryApprovalLockDTO.mapToDomain, so any lock without a
 * serial number makes this whole mapping throw.
 */
fun DeliveryApprovalDataDTO.mapToDomain(): DeliveryApprovalData {
    return DeliveryApprovalData(
        cutOffTime, isReschedule, locks?.map { it.mapToDomain() }
    )
}

/**
 * Unlike DeliveryLockDTO.mapToDomain, the arguments bind by Lock's constructor order, not by name;
 * serialNumber must be non-null for the Hardware.
 */
fun DeliveryApprovalLockDTO.mapToDomain(): Lock {
    return Lock(id, serialNumber, description, propertyName, hardware = Hardware(serialNumber = serialNumber!!))
}
