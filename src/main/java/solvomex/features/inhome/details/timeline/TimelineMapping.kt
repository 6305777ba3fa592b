package solvomex.features.inhome.details.timeline

import app.delivery.DeliveryPartner
import app.delivery.DeliveryTimeline
import solvomex.features.deliveries.DeliveryTimelineEvent
import solvomex.features.deliveries.DeliveryTimelineEventDoor

/**
 * Ids are the event's position in the list, so the first event gets 0; they identify an event only
 * as long as the event order stays the same. Throws NullPointerException if events is null. With
 * an empty events list it returns an empty list without ever reading id.
 */
fun DeliveryTimeline.toTimelineUiModels(): List<DeliveryTimelineEventUiModel> {
    // Videos from every event are collected once and shared by all models
    val videos = events!!.mapNotNull { it.videos }.flatten()
    return events!!.mapIndexed { index, e ->
        DeliveryTimelineEventUiModel(
            id = index,
            deliveryId = id!!,
            deliveryPartner = deliveryPartner?.toContactUiModel(),
            recipientFirstName = recipient?.firstName.orEmpty(),
            type = when (e.type) {
                // The when has no else branch, so adding a domain Type without a UI counterpart
                // stops compilation; a null type maps to Undefined exactly like the explicit
                // Undefined value.
                null -> DeliveryTimelineEventUiModel.Type.Undefined
                DeliveryTimelineEvent.Type.Created -> DeliveryTimelineEventUiModel.Type.Created
                DeliveryTimelineEvent.Type.Completed -> DeliveryTimelineEventUiModel.Type.Completed
                DeliveryTimelineEvent.Type.CompletedInPerson -> DeliveryTimelineEventUiModel.Type.CompletedInPerson
                DeliveryTimelineEvent.Type.Converted -> DeliveryTimelineEventUiModel.Type.Converted
                DeliveryTimelineEvent.Type.PendingConversion -> DeliveryTimelineEventUiModel.Type.PendingConversion
                DeliveryTimelineEvent.Type.PendingApproval -> DeliveryTimelineEventUiModel.Type.PendingApproval
                DeliveryTimelineEvent.Type.Approved -> DeliveryTimelineEventUiModel.Type.Approved
                DeliveryTimelineEvent.Type.Rejected -> DeliveryTimelineEventUiModel.Type.Rejected
                DeliveryTimelineEvent.Type.Cancelled -> DeliveryTimelineEventUiModel.Type.Cancelled
                DeliveryTimelineEvent.Type.CancelledByUser -> DeliveryTimelineEventUiModel.Type.CancelledByUser
                DeliveryTimelineEvent.Type.ExpiredNotApproved -> DeliveryTimelineEventUiModel.Type.ExpiredNotApproved
                DeliveryTimelineEvent.Type.ExpiredNotConverted -> DeliveryTimelineEventUiModel.Type.ExpiredNotConverted
                DeliveryTimelineEvent.Type.ExpiredNotDelivered -> DeliveryTimelineEventUiModel.Type.ExpiredNotDelivered
                DeliveryTimelineEvent.Type.ExpiredNoAccessWindows -> DeliveryTimelineEventUiModel.Type.ExpiredNoAccessWindows
                DeliveryTimelineEvent.Type.Expired -> DeliveryTimelineEventUiModel.Type.Expired
                DeliveryTimelineEvent.Type.Unknown -> DeliveryTimelineEventUiModel.Type.Unknown
                DeliveryTimelineEvent.Type.IssueKey -> DeliveryTimelineEventUiModel.Type.IssueKey
                DeliveryTimelineEvent.Type.PinCodeProvided -> DeliveryTimelineEventUiModel.Type.PinCodeProvided
                DeliveryTimelineEvent.Type.Lock -> DeliveryTimelineEventUiModel.Type.Lock
                DeliveryTimelineEvent.Type.Unlock -> DeliveryTimelineEventUiModel.Type.Unlock
                DeliveryTimelineEvent.Type.Video -> DeliveryTimelineEventUiModel.Type.Video
                DeliveryTimelineEvent.Type.Undefined -> DeliveryTimelineEventUiModel.Type.Undefined
                DeliveryTimelineEvent.Type.Failed -> DeliveryTimelineEventUiModel.Type.Failed
            },
            error = when (e.error) {
                // A missing error becomes Undefined, so later code cannot tell an event with no
                // error from one whose error was explicitly Undefined.
                null -> DeliveryTimelineEventUiModel.Error.Undefined
                DeliveryTimelineEvent.Error.Undefined -> DeliveryTimelineEventUiModel.Error.Undefined
                DeliveryTimelineEvent.Error.CouldNotFindAddress -> DeliveryTimelineEventUiModel.Error.CouldNotFindAddress
                DeliveryTimelineEvent.Error.UnableToAccessProperty -> DeliveryTimelineEventUiModel.Error.UnableToAccessProperty
                DeliveryTimelineEvent.Error.AppFailedToFunction -> DeliveryTimelineEventUiModel.Error.AppFailedToFunction
                DeliveryTimelineEvent.Error.AppFailedToLock -> DeliveryTimelineEventUiModel.Error.AppFailedToLock
            },
            eventDate = e.eventDate,
            door = e.door?.toDoorUiModel(),
            videos = videos
        )
    }
}

/**
 * Copies door id and name unchanged; a null result becomes Undefined, the same as an explicit
 * Undefined, and the exhaustive when forces every new Result value to be mapped.
 */
fun DeliveryTimelineEventDoor.toDoorUiModel(): DeliveryTimelineEventDoorUiModel {
    return DeliveryTimelineEventDoorUiModel(
        id = id,
        name = name,
        result = when (result) {
            null -> DeliveryTimelineEventDoorUiModel.Result.Undefined
            DeliveryTimelineEventDoor.Result.Completed -> DeliveryTimelineEventDoorUiModel.Result.Completed
            DeliveryTimelineEventDoor.Result.Failure -> DeliveryTimelineEventDoorUiModel.Result.Failure
            DeliveryTimelineEventDoor.Result.Undefined -> DeliveryTimelineEventDoorUiModel.Result.Undefined
        }
    )
}

/**
 * Flattens the partner's optional logo into two nullable URLs, so a null logo leaves both
 * logoLightUrl and logoDarkUrl null; the partner's id is exposed as partnerId.
 */
fun DeliveryPartner.toContactUiModel(): DeliveryPartnerUiModel {
    return DeliveryPartnerUiModel(
        partnerId = id,
        logoLightUrl = logo?.lightUrl,
        logoDarkUrl = logo?.darkUrl,
        name = name,
        phoneNumber = phoneNumber
    )
}
