/*
 * Koin definition that constructs LatchCapabilitiesViewModel with one dependency looked up in the
 * scope; if that type has no binding, resolution fails.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.LatchCapabilitiesViewModel
import org.koin.core.parameter.ParametersHolder
internal object LatchCapabilitiesViewModelDefinition : (Scope, ParametersHolder) -> LatchCapabilitiesViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = LatchCapabilitiesViewModel(
        scope.get()
    )
}
