/*
 * Builds a DoorViewModel for Koin, resolving all six constructor dependencies by type from the
 * scope passed in.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.DoorViewModel
import org.koin.core.parameter.ParametersHolder
object DoorViewModelDefinition : Function2<Scope, ParametersHolder, DoorViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): DoorViewModel {
    // Each scope.get() returns whatever the scope has registered for that type, whether a shared
    // instance or a fresh one.
    return DoorViewModel(
      analytics = scope.get(),
      timeProvider = scope.get(),
      doorRepository = scope.get(),
      rxThreads = scope.get(),
      eventBus = scope.get(),
      dispatcherProvider = scope.get()
    )
  }
}
