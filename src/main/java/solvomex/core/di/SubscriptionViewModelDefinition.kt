/*
 * Koin factory that creates SubscriptionViewModel, resolving its single constructor dependency
 * from the scope passed to invoke.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.subscriptions.SubscriptionViewModel
import org.koin.core.parameter.ParametersHolder
internal object SubscriptionViewModelDefinition : (Scope, ParametersHolder) -> SubscriptionViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SubscriptionViewModel(
        scope.get(),
    )
}
