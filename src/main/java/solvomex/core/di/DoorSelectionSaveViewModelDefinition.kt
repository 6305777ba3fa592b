/*
 * Builds a DoorSelectionSaveViewModel for Koin; the door repository and coroutine dispatcher
 * provider both come from the scope that invokes it.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.DoorSelectionSaveViewModel
import org.koin.core.parameter.ParametersHolder
object DoorSelectionSaveViewModelDefinition : Function2<Scope, ParametersHolder, DoorSelectionSaveViewModel> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): DoorSelectionSaveViewModel {
    return DoorSelectionSaveViewModel(
      doorRepository = scope.get(),
      coroutineDispatcherProvider = scope.get()
    )
  }
}
