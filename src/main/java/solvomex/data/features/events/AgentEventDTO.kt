/*
 * Gson-mapped agent in an event, holding an optional icon URL, a name and whether it is the
 * current user.
 */
package solvomex.data.features.events

import com.google.gson.annotations.SerializedName

data class AgentEventDTO(
        @SerializedName("iconUrl") val iconUrl: String? = null,
        @SerializedName("name") val name: String?,
        @SerializedName("isCurrentUser") val isCurrentUser: Boolean? = null)
