/*
 * Converts a lock Event into the EventUiModel shown on the activity timeline, picking an icon and
 * an English sentence from the event category and its subtype. Door events build the text from the
 * door name and the optional agent and recipient names. Delivery events use the partner name, a
 * verb for the delivery state and the recipient name. The event's id and eventTime pass through
 * unchanged.
 */
package solvomex.features.lockactivity

import fennezo.solvomex.R
import solvomex.features.events.DeliveryEvent
import solvomex.features.events.DoorEvent
import solvomex.features.events.Event

internal fun Event.toEventItem(): EventUiModel {
    // These defaults stay only when no branch assigns new values, as for DoorEvent.Type.UNKNOWN.
    var string = ""
    var icon = R.drawable.ic_event_lock
    when (eventType) {
        Event.Type.DOOR -> {
            // A DOOR event must carry a doorEvent, or this throws NullPointerException.
            val doorEvent = doorEvent!!

            val doorName = doorEvent.doorName
            // Both names are nullable, and a Kotlin string template prints a null name as the text
            // null, so a lock event with no agent reads "null locked the ...".
            val agentName = doorEvent.agent?.name
            val recipientName = doorEvent.recipient?.name
            when (doorEvent.type) {
                // Access Rights
                DoorEvent.Type.InvitationAccepted -> {
                    icon = R.drawable.ic_event_key
                    string = "$agentName accepted $recipientName's invitation to $doorName"
                }
                DoorEvent.Type.InvitationRejected -> {
                    icon = R.drawable.ic_event_key
                    string = "$agentName rejected $recipientName's invitation to $doorName"
                }
                DoorEvent.Type.InvitationSent -> {
                    icon = R.drawable.ic_event_key
                    string = "$agentName gave $recipientName a key to $doorName"
                }
                DoorEvent.Type.InvitationWithdrawn -> {
                    icon = R.drawable.ic_event_key
                    // This is the same sentence as AccessWithdrawn below, but this branch uses the
                    // key icon and AccessWithdrawn uses the user icon.
                    string = "$recipientName's key to the $doorName was withdrawn"
                }
                DoorEvent.Type.AccessCreated -> {
                    icon = R.drawable.ic_event_key
                    // This is the same sentence as InvitationSent, so the timeline text does not
                    // tell these two types apart.
                    string = "$agentName gave $recipientName a key to $doorName"
                }
                DoorEvent.Type.AccessEnabled -> {
                    icon = R.drawable.ic_event_key
                    string = "$recipientName can now use $doorName key"
                }
                DoorEvent.Type.AccessDisabled -> {
                    icon = R.drawable.ic_event_key
                    string = "$recipientName can no longer use $doorName key"
                }
                DoorEvent.Type.AccessReturned -> {
                    icon = R.drawable.ic_event_key
                    string = "$agentName has returned the key to $doorName"
                }
                DoorEvent.Type.AccessWithdrawn -> {
                    icon = R.drawable.ic_event_user
                    string = "$recipientName's key to the $doorName was withdrawn"
                }

                // Lock/unlock
                DoorEvent.Type.LocalLock,
                DoorEvent.Type.RemoteLock -> {
                    // Local and remote variants share one icon and one sentence.
                    icon = R.drawable.ic_event_lock
                    string = "$agentName locked the $doorName"
                }
                DoorEvent.Type.LocalUnlock,
                DoorEvent.Type.RemoteUnlock -> {
                    icon = R.drawable.ic_event_unlock
                    string = "$agentName unlocked the $doorName"
                }
                DoorEvent.Type.ManualLock -> {
                    icon = R.drawable.ic_event_lock
                    // Manual actions have no agent, so the sentence names only the door.
                    string = "$doorName manually locked"
                }
                DoorEvent.Type.ManualUnlock -> {
                    icon = R.drawable.ic_event_unlock
                    string = "$doorName manually unlocked"
                }
                DoorEvent.Type.PressAndGo -> {
                    icon = R.drawable.ic_event_lock
                    // This text names neither the door nor an agent.
                    string = "Locked with Press&Go"
                }

                // Latch/unlatch
                DoorEvent.Type.LocalLatch,
                DoorEvent.Type.RemoteLatch -> {
                    icon = R.drawable.ic_latched
                    string = "$agentName put $doorName on the latch"
                }
                DoorEvent.Type.ManualLatch -> {
                    icon = R.drawable.ic_latched
                    string = "$doorName put on the latch"
                }
                DoorEvent.Type.LocalUnlatch,
                DoorEvent.Type.RemoteUnlatch -> {
                    icon = R.drawable.ic_unlatched
                    string = "$agentName took $doorName off the latch"
                }
                DoorEvent.Type.ManualUnlatch -> {
                    icon = R.drawable.ic_unlatched
                    string = "$doorName taken off the latch"
                }
                DoorEvent.Type.AutoUnlock -> {
                    icon = R.drawable.ic_event_autounlock
                    string = "$agentName Auto-Unlocked the $doorName"
                }
                // Leaves the defaults in place: empty text with the lock icon.
                DoorEvent.Type.UNKNOWN -> {}
                DoorEvent.Type.UnknownEventType -> {
                    icon = R.drawable.ic_event_lock
                    // Shows the literal text Type.UnknownEventType rather than a sentence.
                    string = "Type.UnknownEventType"
                }
            }
        }
        Event.Type.DELIVERY -> {
            val deliveryEvent = deliveryEvent!!

            // This when is an expression with no else, so it must list every DeliveryEvent.Type,
            // and adding a type breaks compilation until it gets a verb here.
            val event = when (deliveryEvent.type) {
                DeliveryEvent.Type.Created -> "created"
                DeliveryEvent.Type.Approved -> "approved"
                DeliveryEvent.Type.Rejected -> "rejected"
                DeliveryEvent.Type.Completed -> "completed"
                DeliveryEvent.Type.Failed -> "failed"
                DeliveryEvent.Type.Expired -> "expired"
                DeliveryEvent.Type.Cancelled -> "cancelled"
            }
            // Unlike the door agent and recipient, these names are read without safe calls.
            val agent = deliveryEvent.partner.name
            val recipient = deliveryEvent.recipient.name

            icon = R.drawable.inhome_logo
            // For an Approved event this gives "<partner name> approved <recipient name>", always
            // with the inhome_logo icon.
            string = "$agent $event $recipient"
        }
    }
    return EventUiModel(id, string, icon, eventTime)
}
