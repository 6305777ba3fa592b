/*
 * Carries a hub id plus broker address, port and credentials, with the port as a string.
 */
package app.lock.model

data class HubRegistrationInfo(
    val id: String? = null,
    val brokerAddress: String? = null,
    val brokerPort: String? = null,
    val username: String? = null,
    val password: String? = null
)
