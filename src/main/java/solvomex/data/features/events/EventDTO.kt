/*
 * Gson-mapped event record with an id, event time and type string, plus optional delivery and door
 * details; every field is nullable.
 */
package solvomex.data.features.events

import com.google.gson.annotations.SerializedName
import java.util.Date

data class EventDTO(
        @SerializedName("id") val id: String?,
        @SerializedName("delivery") val delivery: DeliveryEventDTO? = null,
        @SerializedName("door") val door: DoorEventDTO? = null,
        @SerializedName("eventTime") val eventTime: Date?,
        @SerializedName("eventType") val eventType: String?)
