/*
 * Builds a DoorPositionUpdateViewModel for Koin, taking its single constructor argument from the
 * given scope, which resolves it by the inferred parameter type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.DoorPositionUpdateViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object DoorPositionUpdateViewModelFactory : CoroutineBlock<Scope, ParametersHolder, DoorPositionUpdateViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = DoorPositionUpdateViewModel(scope.get())
}
