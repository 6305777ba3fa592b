/*
 * Builds a ManagePropertyNameUpdateViewModel for Koin, pairing a field validator with the property
 * repository, both looked up by type in the invoking scope.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.properties.name.ManagePropertyNameUpdateViewModel
import org.koin.core.parameter.ParametersHolder
object ManagePropertyNameUpdateViewModelDefinition : Function2<Scope, ParametersHolder, ManagePropertyNameUpdateViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ManagePropertyNameUpdateViewModel {
    return ManagePropertyNameUpdateViewModel(
      fieldValidator = scope.get(),
      propertyRepository = scope.get()
    )
  }
}
