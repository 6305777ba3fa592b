/*
 * Holds the hub id, broker address, port and credentials, all mutable and nullable.
 */
package solvomex.features.installation.hubs.registration

data class HubRegistrationInfoUiModel(
    var hubId: String? = null,
    var hubBrokerAddress: String? = null,
    var hubBrokerPort: String? = null,
    var username: String? = null,
    var password: String? = null
)
