/*
 * Builds a PropertiesViewModel for Koin, resolving the properties repository, Rx threads and event
 * bus by type from the invoking scope.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.properties.PropertiesViewModel
import org.koin.core.parameter.ParametersHolder
object PropertiesViewModelDefinition : Function2<Scope, ParametersHolder, PropertiesViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): PropertiesViewModel {
    return PropertiesViewModel(
      propertiesRepository = scope.get(),
      rxThreads = scope.get(),
      eventBus = scope.get()
    )
  }
}
