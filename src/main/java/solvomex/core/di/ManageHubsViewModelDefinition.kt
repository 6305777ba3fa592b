/*
 * Builds a ManageHubsViewModel with the HubRepository found in the Koin scope by type and with no
 * qualifier. Nothing is read from the parameters holder.
 */
package solvomex.core.di

import app.hub.failures.HubRepository
import org.koin.core.scope.Scope
import solvomex.features.settings.manage.hubs.browse.ManageHubsViewModel
import org.koin.core.parameter.ParametersHolder
internal object ManageHubsViewModelDefinition : (Scope, ParametersHolder) -> ManageHubsViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): ManageHubsViewModel =
        ManageHubsViewModel(scope.get(HubRepository::class, null, null))
}
