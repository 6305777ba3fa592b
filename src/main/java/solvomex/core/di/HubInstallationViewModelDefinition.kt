package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.hubs.base.HubInstallationViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * All four dependencies are resolved by type, and the named arguments keep each one matched to its
 * parameter.
 */
object HubInstallationViewModelDefinition : Function2<Scope, a_2, HubInstallationViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): HubInstallationViewModel {
    return HubInstallationViewModel(
      fieldValidator = scope.get(),
      hubRepository = scope.get(),
      rxThreads = scope.get(),
      stateMachineFactory = scope.get()
    )
  }
}
