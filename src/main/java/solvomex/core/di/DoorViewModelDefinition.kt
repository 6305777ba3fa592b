package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.DoorViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Six dependencies are each resolved from scope by parameter type, and named arguments keep every
 * binding explicit.
 */
object DoorViewModelDefinition : Function2<Scope, a_2, DoorViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): DoorViewModel {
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
