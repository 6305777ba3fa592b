/*
 * Creates a LockCapabilitiesViewModel, filling its one constructor parameter with whatever the
 * given Koin scope resolves for the inferred type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.LockCapabilitiesViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object LockCapabilitiesViewModelFactory : CoroutineBlock<Scope, ParametersHolder, LockCapabilitiesViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LockCapabilitiesViewModel(scope.get())
}
