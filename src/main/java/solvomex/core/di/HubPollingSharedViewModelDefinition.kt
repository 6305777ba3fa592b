package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.hubs.details.dialog.HubPollingSharedViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * Both lookups have no qualifier, so the type alone picks the definition.
 */
internal object HubPollingSharedViewModelDefinition : (Scope, a_2) -> HubPollingSharedViewModel {
    override fun invoke(scope: Scope, parameters: a_2) = HubPollingSharedViewModel(
        scope.get(),
        scope.get(),
    )
}
