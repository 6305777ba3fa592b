package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.ManageHubPairViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * The hub repository type is inferred from the constructor parameter, so scope.get needs no type
 * argument.
 */
object ManageHubPairViewModelDefinition : Function2<Scope, a_2, ManageHubPairViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): ManageHubPairViewModel {
    return ManageHubPairViewModel(
      hubRepository = scope.get()
    )
  }
}
