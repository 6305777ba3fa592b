/*
 * Immutable delivery event record; as a data class, equality compares id, type, partner and
 * recipient.
 */
package solvomex.features.events

import app.events.AgentEvent

data class DeliveryEvent(val id: String, val type: Type, val partner: AgentEvent, val recipient: AgentEvent) {
    enum class Type {
        Created, Approved, Rejected, Completed, Failed, Expired, Cancelled
    }
}
