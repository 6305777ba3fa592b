/*
 * Koin factory that builds PinPadViewModel from two dependencies resolved by type from the scope.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.PinPadViewModel
import org.koin.core.parameter.ParametersHolder
internal object PinPadViewModelDefinition : (Scope, ParametersHolder) -> PinPadViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = PinPadViewModel(
        scope.get(),
        scope.get(),
    )
}
