/*
 * Constructs a HubOfflineSharedViewModel from three dependencies. Each dependency is resolved from
 * the Koin scope by the type of the constructor parameter it fills.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.HubOfflineSharedViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object HubOfflineSharedViewModelFactory : CoroutineBlock<Scope, ParametersHolder, HubOfflineSharedViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = HubOfflineSharedViewModel(scope.get(), scope.get(), scope.get())
}
