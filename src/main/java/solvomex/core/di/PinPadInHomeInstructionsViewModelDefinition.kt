/*
 * Koin factory that creates PinPadInHomeInstructionsViewModel, taking its one constructor
 * dependency from the supplied scope by type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.pinpad.PinPadInHomeInstructionsViewModel
import org.koin.core.parameter.ParametersHolder
internal object PinPadInHomeInstructionsViewModelDefinition : (Scope, ParametersHolder) -> PinPadInHomeInstructionsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PinPadInHomeInstructionsViewModel(
        scope.get(),
    )
}
