/*
 * Gson-mapped door part of an event, holding id, name and type strings plus optional acting agent
 * and recipient agents.
 */
package solvomex.data.features.events

import com.google.gson.annotations.SerializedName

data class DoorEventDTO(
        @SerializedName("agent") val agent: AgentEventDTO? = null,
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("recipient") val recipient: AgentEventDTO? = null,
        @SerializedName("type") val type: String?)
