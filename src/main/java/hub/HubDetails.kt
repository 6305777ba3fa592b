package hub

/** The server's record of a hub (GET v1/hubs/{id}); "created" once the hub may be configured. */
data class HubDetails(
    val id: String? = null,
    val serialNumber: String? = null,
    val firmwareVersion: String? = null,
    val status: String? = null,
)
