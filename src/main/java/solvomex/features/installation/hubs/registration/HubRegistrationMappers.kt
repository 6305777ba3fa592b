/*
 * Builds the UI model from a HubRegistrationInfo, passing its five fields in order.
 */
package solvomex.features.installation.hubs.registration

import app.lock.model.HubRegistrationInfo

fun HubRegistrationInfo.toHubRegistrationInfo(): HubRegistrationInfoUiModel =
    HubRegistrationInfoUiModel(id, brokerAddress, brokerPort, username, password)
