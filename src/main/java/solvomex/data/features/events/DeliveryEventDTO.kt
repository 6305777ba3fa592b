/*
 * Gson-mapped delivery part of an event, holding its id and status text plus optional partner and
 * recipient agents.
 */
package solvomex.data.features.events

import com.google.gson.annotations.SerializedName

data class DeliveryEventDTO(
        @SerializedName("id") val id: String?,
        @SerializedName("partner") val partner: AgentEventDTO? = null,
        @SerializedName("recipient") val recipient: AgentEventDTO? = null,
        @SerializedName("status") val status: String?)
