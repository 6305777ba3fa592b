/*
 * Builds a HubInstallationViewModel for Koin, resolving four dependencies from the scope by type:
 * a field validator, the hub repository, Rx threads and a state machine factory.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.hubs.base.HubInstallationViewModel
import org.koin.core.parameter.ParametersHolder
object HubInstallationViewModelDefinition : Function2<Scope, ParametersHolder, HubInstallationViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): HubInstallationViewModel {
    return HubInstallationViewModel(
      fieldValidator = scope.get(),
      hubRepository = scope.get(),
      rxThreads = scope.get(),
      stateMachineFactory = scope.get()
    )
  }
}
