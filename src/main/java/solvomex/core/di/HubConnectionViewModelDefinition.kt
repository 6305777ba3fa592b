package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.hubs.connection.HubConnectionViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Both the hub repository and rxThreads come from scope, and a new view model is built on every
 * call.
 */
internal object HubConnectionViewModelDefinition : Function2<Scope, a_2, HubConnectionViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): HubConnectionViewModel {
    return HubConnectionViewModel(
      hubBleRepository = scope.get(),
      rxThreads = scope.get()
    )
  }
}
