/*
 * Builds a ManagePropertyDetailsViewModel for Koin, taking the property repository from the given
 * scope.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.properties.details.ManagePropertyDetailsViewModel
import org.koin.core.parameter.ParametersHolder
object ManagePropertyDetailsViewModelDefinition : Function2<Scope, ParametersHolder, ManagePropertyDetailsViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ManagePropertyDetailsViewModel {
    // If the scope has no definition for the repository type, resolution fails when this runs.
    return ManagePropertyDetailsViewModel(
      propertyRepository = scope.get()
    )
  }
}
