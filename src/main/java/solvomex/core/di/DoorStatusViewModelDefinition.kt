/*
 * Builds a DoorStatusViewModel for Koin, resolving the auth repository, Bluetooth provider and
 * coroutine dispatcher provider from the given scope by type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.DoorStatusViewModel
import org.koin.core.parameter.ParametersHolder
object DoorStatusViewModelDefinition : Function2<Scope, ParametersHolder, DoorStatusViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): DoorStatusViewModel {
    // The three lookups run in argument order, so the first one missing from the scope is the one
    // that throws.
    return DoorStatusViewModel(
      authRepository = scope.get(),
      bluetoothProvider = scope.get(),
      coroutineDispatcherProvider = scope.get()
    )
  }
}
