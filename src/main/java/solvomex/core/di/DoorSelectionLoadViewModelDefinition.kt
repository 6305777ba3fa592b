package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.DoorSelectionLoadViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * This uses the same wiring as the save view model, with the door repository and dispatcher
 * provider from scope.
 */
object DoorSelectionLoadViewModelDefinition : Function2<Scope, a_2, DoorSelectionLoadViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): DoorSelectionLoadViewModel {
    return DoorSelectionLoadViewModel(
      doorRepository = scope.get(),
      coroutineDispatcherProvider = scope.get()
    )
  }
}
