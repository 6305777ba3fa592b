package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.LatchCapabilitiesViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * If the argument's type has no registration, an error is raised when this runs.
 */
internal object LatchCapabilitiesViewModelDefinition : (Scope, a_2) -> LatchCapabilitiesViewModel {
    override fun invoke(scope: Scope, parameters: a_2) = LatchCapabilitiesViewModel(
        scope.get()
    )
}
