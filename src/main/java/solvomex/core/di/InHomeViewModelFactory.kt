/*
 * Produces an InHomeViewModel by resolving all three of its constructor arguments from the given
 * Koin scope, each one by the type its parameter infers.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.InHomeViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object InHomeViewModelFactory : CoroutineBlock<Scope, ParametersHolder, InHomeViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = InHomeViewModel(scope.get(), scope.get(), scope.get())
}
