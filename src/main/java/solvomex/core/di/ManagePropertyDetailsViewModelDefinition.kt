package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.properties.details.ManagePropertyDetailsViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Only the repository is needed, and Koin throws at creation if none is registered.
 */
object ManagePropertyDetailsViewModelDefinition : Function2<Scope, a_2, ManagePropertyDetailsViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): ManagePropertyDetailsViewModel {
    return ManagePropertyDetailsViewModel(
      propertyRepository = scope.get()
    )
  }
}
