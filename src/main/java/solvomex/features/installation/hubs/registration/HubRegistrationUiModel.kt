/*
 * Mutable installation state: hub serial, registration info, Wi-Fi list and chosen network with
 * password, and pairing lock id and type flags.
 */
package solvomex.features.installation.hubs.registration

import hub.setup.WifiNetwork

data class HubRegistrationUiModel(
    var hubSerialNumber: String? = null,
    var hubRegistrationInfoUiModel: HubRegistrationInfoUiModel? = null,
    var wifiList: List<WifiNetwork> = emptyList(),
    var selectedWifi: WifiNetwork? = null,
    var selectedWifiPassword: String? = null,
    var pairingLockId: String? = null,
    var isPairingLockSplitPlate: Boolean? = null,
    var isPairingLockV5: Boolean? = null
)
