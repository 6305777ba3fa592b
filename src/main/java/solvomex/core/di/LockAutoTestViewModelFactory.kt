/*
 * Gives Koin a LockAutoTestViewModel whose single constructor dependency is resolved from the
 * supplied scope, using the type inferred from that parameter.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.LockAutoTestViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object LockAutoTestViewModelFactory : CoroutineBlock<Scope, ParametersHolder, LockAutoTestViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LockAutoTestViewModel(scope.get())
}
