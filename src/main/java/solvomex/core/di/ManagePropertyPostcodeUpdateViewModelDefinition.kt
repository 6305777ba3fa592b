/*
 * Builds a ManagePropertyPostcodeUpdateViewModel for Koin from a field validator and the property
 * repository, each resolved from the given scope by its parameter type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.properties.postcode.ManagePropertyPostcodeUpdateViewModel
import org.koin.core.parameter.ParametersHolder
object ManagePropertyPostcodeUpdateViewModelDefinition : Function2<Scope, ParametersHolder, ManagePropertyPostcodeUpdateViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ManagePropertyPostcodeUpdateViewModel {
    return ManagePropertyPostcodeUpdateViewModel(
      fieldValidator = scope.get(),
      propertyRepository = scope.get()
    )
  }
}
