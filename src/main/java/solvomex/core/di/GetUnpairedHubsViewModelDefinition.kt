/*
 * Builds a GetUnpairedHubsViewModel for Koin, with the hub repository looked up by type in the
 * invoking scope.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.pair.GetUnpairedHubsViewModel
import org.koin.core.parameter.ParametersHolder
object GetUnpairedHubsViewModelDefinition : Function2<Scope, ParametersHolder, GetUnpairedHubsViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): GetUnpairedHubsViewModel {
    return GetUnpairedHubsViewModel(
      hubRepository = scope.get()
    )
  }
}
