/*
 * Holds an agent event's name and icon URL, and either may be null.
 */
package app.events

data class AgentEvent(
    val name: String?,
    val iconUrl: String?
)
