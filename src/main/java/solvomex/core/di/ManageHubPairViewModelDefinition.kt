/*
 * Builds a ManageHubPairViewModel for Koin, with the hub repository resolved by type from the
 * invoking scope.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.ManageHubPairViewModel
import org.koin.core.parameter.ParametersHolder
object ManageHubPairViewModelDefinition : Function2<Scope, ParametersHolder, ManageHubPairViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ManageHubPairViewModel {
    return ManageHubPairViewModel(
      hubRepository = scope.get()
    )
  }
}
