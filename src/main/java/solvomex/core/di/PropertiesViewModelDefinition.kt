package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.properties.PropertiesViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Each call builds a new instance wired to the property repository, threads and event provider.
 */
object PropertiesViewModelDefinition : Function2<Scope, a_2, PropertiesViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): PropertiesViewModel {
    return PropertiesViewModel(
      propertiesRepository = scope.get(),
      rxThreads = scope.get(),
      eventBus = scope.get()
    )
  }
}
