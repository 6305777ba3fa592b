/*
 * Builds a RemoveFromDoorViewModel for Koin, taking the door and profile repositories from the
 * scope that invokes this definition.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.RemoveFromDoorViewModel
import org.koin.core.parameter.ParametersHolder
object RemoveFromDoorViewModelDefinition : Function2<Scope, ParametersHolder, RemoveFromDoorViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): RemoveFromDoorViewModel {
    return RemoveFromDoorViewModel(
      doorRepository = scope.get(),
      profileRepository = scope.get()
    )
  }
}
