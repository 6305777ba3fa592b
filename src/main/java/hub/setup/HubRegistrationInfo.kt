/*
 * Holds a hub's id, broker address, port (as text) and credentials, each defaulting to null.
 */
package hub.setup

data class HubRegistrationInfo(
    val id: String? = null,
    val brokerAddress: String? = null,
    val brokerPort: String? = null,
    val username: String? = null,
    val password: String? = null
)
