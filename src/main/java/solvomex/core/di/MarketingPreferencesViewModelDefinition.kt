/*
 * Builds a MarketingPreferencesViewModel with the MarketingPreferencesRepository resolved from the
 * Koin scope without a qualifier or parameters. The holder passed in is ignored and the object
 * keeps no state.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.marketing.MarketingPreferencesRepository
import solvomex.features.settings.marketing.MarketingPreferencesViewModel
import org.koin.core.parameter.ParametersHolder
internal object MarketingPreferencesViewModelDefinition : (Scope, ParametersHolder) -> MarketingPreferencesViewModel {
    override fun invoke(scope: Scope, it: ParametersHolder): MarketingPreferencesViewModel =
        MarketingPreferencesViewModel(scope.get(MarketingPreferencesRepository::class, null, null))
}
