package solvomex.features.installation.hubs.connection

import hub.setup.HubRepository
import solvomex.features.installation.hubs.base.BaseHubOperatorViewModel
import threading.RxThreads

/**
 * ViewModel responsible to talk with the hub
 */
internal class HubConnectionViewModel(
    hubBleRepository: HubRepository,
    rxThreads: RxThreads
) : BaseHubOperatorViewModel(rxThreads, hubBleRepository)
