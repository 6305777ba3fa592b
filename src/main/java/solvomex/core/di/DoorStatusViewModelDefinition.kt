package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.DoorStatusViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Three dependencies are resolved by type, and creation fails if any of them lacks a definition in
 * scope.
 */
object DoorStatusViewModelDefinition : Function2<Scope, a_2, DoorStatusViewModel> {
  override fun invoke(scope: Scope, parameters: a_2): DoorStatusViewModel {
    return DoorStatusViewModel(
      authRepository = scope.get(),
      bluetoothProvider = scope.get(),
      coroutineDispatcherProvider = scope.get()
    )
  }
}
