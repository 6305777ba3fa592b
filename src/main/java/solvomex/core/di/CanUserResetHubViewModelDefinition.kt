/*
 * Builds a CanUserResetHubViewModel for Koin, taking the profile and door repositories from the
 * calling scope, each looked up by its parameter type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.CanUserResetHubViewModel
import org.koin.core.parameter.ParametersHolder
object CanUserResetHubViewModelDefinition : Function2<Scope, ParametersHolder, CanUserResetHubViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): CanUserResetHubViewModel {
    // If the scope has no definition for a requested type, scope.get() throws here.
    return CanUserResetHubViewModel(
      profileRepository = scope.get(),
      doorRepository = scope.get()
    )
  }
}
