/*
 * Timestamped event with a DOOR or DELIVERY type and nullable delivery and door payloads.
 */
package solvomex.features.events

import java.util.Date

data class Event(
    val id: String,
    val eventTime: Date,
    val eventType: Type,
    val deliveryEvent: DeliveryEvent?,
    val doorEvent: DoorEvent?
) {
    enum class Type {
        DOOR, DELIVERY
    }
}
