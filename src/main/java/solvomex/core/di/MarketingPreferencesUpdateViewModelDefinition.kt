/*
 * Builds a MarketingPreferencesUpdateViewModel around the unqualified
 * MarketingPreferencesRepository from the Koin scope.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.marketing.MarketingPreferencesRepository
import solvomex.features.settings.marketing.MarketingPreferencesUpdateViewModel
import org.koin.core.parameter.ParametersHolder
internal object MarketingPreferencesUpdateViewModelDefinition :
    (Scope, ParametersHolder) -> MarketingPreferencesUpdateViewModel {
    /**
     * This definition and the plain preferences one both resolve the same type, so both get
     * whatever that single repository definition yields. They share one instance only if that
     * definition is a single.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): MarketingPreferencesUpdateViewModel =
        MarketingPreferencesUpdateViewModel(
            scope.get(MarketingPreferencesRepository::class, null, null)
        )
}
