package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.properties.name.ManagePropertyNameUpdateViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * The password validator and repository are both resolved from scope, so a missing definition
 * fails at creation time.
 */
object ManagePropertyNameUpdateViewModelDefinition : Function2<Scope, a_2, ManagePropertyNameUpdateViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): ManagePropertyNameUpdateViewModel {
    return ManagePropertyNameUpdateViewModel(
      fieldValidator = scope.get(),
      propertyRepository = scope.get()
    )
  }
}
