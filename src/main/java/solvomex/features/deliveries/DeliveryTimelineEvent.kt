/*
 * Describes one delivery timeline entry: its kind, an optional error reason, when it happened, the
 * door involved and any video references; every field defaults to null.
 */
package solvomex.features.deliveries

import java.util.Date

data class DeliveryTimelineEvent(
    val type: Type? = null,
    val error: Error? = null,
    val eventDate: Date? = null,
    val door: DeliveryTimelineEventDoor? = null,
    val videos: List<String>? = null
) {
    enum class Error {
        CouldNotFindAddress,
        UnableToAccessProperty,
        AppFailedToFunction,
        AppFailedToLock,
        Undefined
    }

    /**
     * Covers lifecycle changes, several expiry reasons, and lock, unlock, key, pin and video
     * events, with Unknown and Undefined as fallbacks.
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
}
