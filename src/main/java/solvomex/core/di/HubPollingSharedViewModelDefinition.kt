/*
 * Creates HubPollingSharedViewModel for Koin by resolving both constructor dependencies from the
 * scope, each matched by its parameter type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.hubs.details.dialog.HubPollingSharedViewModel
import org.koin.core.parameter.ParametersHolder
internal object HubPollingSharedViewModelDefinition : (Scope, ParametersHolder) -> HubPollingSharedViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = HubPollingSharedViewModel(
        scope.get(),
        scope.get(),
    )
}
