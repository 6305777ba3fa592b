package hubdata

/**
 * A hub as GET v1/hubs/{id} returns it, read while the hub is being set up: status turns from
 * "created" once the backend has registered it.
 */
data class HubDetails(
    val status: String? = null,
)
