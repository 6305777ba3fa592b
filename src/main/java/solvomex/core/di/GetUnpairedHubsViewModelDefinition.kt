package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.pair.GetUnpairedHubsViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Each call returns a new view model built on the hub repository resolved from scope.
 */
object GetUnpairedHubsViewModelDefinition : Function2<Scope, a_2, GetUnpairedHubsViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): GetUnpairedHubsViewModel {
    return GetUnpairedHubsViewModel(
      hubRepository = scope.get()
    )
  }
}
