/*
 * Produces a LockScannerSharedViewModel by resolving its four constructor arguments from the given
 * Koin scope, each one by its parameter's type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.LockScannerSharedViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object LockScannerSharedViewModelFactory : CoroutineBlock<Scope, ParametersHolder, LockScannerSharedViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LockScannerSharedViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}
