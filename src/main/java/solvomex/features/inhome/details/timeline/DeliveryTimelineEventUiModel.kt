/*
 * Holds one event in a delivery's timeline, as shown in the list. It implements TimelineItem,
 * taking its title from id and reporting the fixed item type 1. Every field except type is
 * optional. timelineViewType is the one mutable field and can be changed after construction.
 */
package solvomex.features.inhome.details.timeline

import java.util.Date
import solvomex.features.inhome.details.timeline.adapters.TimelineItem

data class DeliveryTimelineEventUiModel(
    override val id: Int? = null,
    val deliveryId: String? = null,
    val deliveryPartner: DeliveryPartnerUiModel? = null,
    val recipientFirstName: String? = null,
    val type: Type,
    val error: Error? = null,
    val eventDate: Date? = null,
    val door: DeliveryTimelineEventDoorUiModel? = null,
    val videos: List<String>? = null,
    var timelineViewType: Int = 0
) : TimelineItem {
    /**
     * The empty companion lets code elsewhere declare extension functions on
     * DeliveryTimelineEventUiModel.Companion.
     */
    companion object {}

    /**
     * DeliveryTimelineViewModel removes Created, Converted, PendingConversion, Video, Unknown and
     * Undefined before display. Only the remaining types reach the screen.
     */
    enum class Type {
        Created,
        Completed,
        CompletedInPerson,
        Converted,
        PendingConversion,
        PendingApproval,
        Approved,
        Failed,
        Rejected,
        Cancelled,
        CancelledByUser,
        ExpiredNotApproved,
        ExpiredNotConverted,
        ExpiredNotDelivered,
        ExpiredNoAccessWindows,
        Expired,
        Unknown,
        IssueKey,
        PinCodeProvided,
        Lock,
        Unlock,
        Video,
        Undefined
    }

    enum class Error {
        CouldNotFindAddress,
        UnableToAccessProperty,
        AppFailedToFunction,
        AppFailedToLock,
        Undefined
    }

    /**
     * A null id produces the text "null".
     */
    override val title: String
        get() = this.id.toString()

    /**
     * Every instance reports 1, whatever its type or timelineViewType.
     */
    override val itemType: Int
        get() = 1
}
