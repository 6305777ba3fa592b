package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.PinPadViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Both arguments are resolved from the scope Koin passes in when resolving this definition.
 */
internal object PinPadViewModelDefinition : (Scope, a_2) -> PinPadViewModel {
    override fun invoke(scope: Scope, parameters: a_2) = PinPadViewModel(
        scope.get(),
        scope.get(),
    )
}
