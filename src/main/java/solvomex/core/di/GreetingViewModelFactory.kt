/*
 * Creates a GreetingViewModel. Both of its constructor arguments come from the given Koin scope,
 * and each one is looked up by the type of its constructor parameter.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.pinpad.GreetingViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object GreetingViewModelFactory : CoroutineBlock<Scope, ParametersHolder, GreetingViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = GreetingViewModel(scope.get(), scope.get())
}
