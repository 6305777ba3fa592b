package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.RemoveFromDoorViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Each call builds a fresh view model, with both repositories resolved by type from scope.
 */
object RemoveFromDoorViewModelDefinition : Function2<Scope, a_2, RemoveFromDoorViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): RemoveFromDoorViewModel {
    return RemoveFromDoorViewModel(
      doorRepository = scope.get(),
      profileRepository = scope.get()
    )
  }
}
