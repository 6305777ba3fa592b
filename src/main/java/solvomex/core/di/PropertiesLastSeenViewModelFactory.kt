/*
 * Constructs a PropertiesLastSeenViewModel from four dependencies. Each one is looked up in the
 * Koin scope by the type of the constructor parameter it fills.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.properties.PropertiesLastSeenViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object PropertiesLastSeenViewModelFactory : CoroutineBlock<Scope, ParametersHolder, PropertiesLastSeenViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = PropertiesLastSeenViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}
