package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.pinpad.PinPadInHomeInstructionsViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * The lifetime of the resolved argument is set by that argument's own definition, not here.
 */
internal object PinPadInHomeInstructionsViewModelDefinition : (Scope, a_2) -> PinPadInHomeInstructionsViewModel {
    override fun invoke(scope: Scope, parameters: a_2) = PinPadInHomeInstructionsViewModel(
        scope.get(),
    )
}
