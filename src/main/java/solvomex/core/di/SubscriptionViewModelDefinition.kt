package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.subscriptions.SubscriptionViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * The single argument comes from the given scope, not from a global container.
 */
internal object SubscriptionViewModelDefinition : (Scope, a_2) -> SubscriptionViewModel {
    override fun invoke(scope: Scope, parameters: a_2) = SubscriptionViewModel(
        scope.get(),
    )
}
