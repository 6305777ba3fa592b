/*
 * Builds a HubConnectionViewModel for Koin from a hub BLE repository and the Rx thread holder,
 * both resolved from the given scope.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.hubs.connection.HubConnectionViewModel
import org.koin.core.parameter.ParametersHolder
/**
 * Being internal, this definition can only be referenced within its own module.
 */
internal object HubConnectionViewModelDefinition : Function2<Scope, ParametersHolder, HubConnectionViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): HubConnectionViewModel {
    return HubConnectionViewModel(
      hubBleRepository = scope.get(),
      rxThreads = scope.get()
    )
  }
}
