/*
 * Builds a DoorSelectionLoadViewModel for Koin, asking the scope for a door repository and a
 * coroutine dispatcher provider, each found by its type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.DoorSelectionLoadViewModel
import org.koin.core.parameter.ParametersHolder
object DoorSelectionLoadViewModelDefinition : Function2<Scope, ParametersHolder, DoorSelectionLoadViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): DoorSelectionLoadViewModel {
    return DoorSelectionLoadViewModel(
      doorRepository = scope.get(),
      coroutineDispatcherProvider = scope.get()
    )
  }
}
