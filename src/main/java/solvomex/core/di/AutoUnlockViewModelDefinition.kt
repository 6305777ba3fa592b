/*
 * Builds an AutoUnlockViewModel from two Strings supplied by the caller, plus five dependencies
 * resolved from the Koin scope by type with no qualifier.
 */
package solvomex.core.di

import analytics.Analytics
import android.content.SharedPreferences
import org.koin.core.scope.Scope
import solvomex.features.autounlock.AutoUnlockResourceProvider
import solvomex.features.autounlock.AutoUnlockViewModel
import app.resources2.ResourceProvider
import app.rollout.FeatureGate
import org.koin.core.parameter.ParametersHolder
internal object AutoUnlockViewModelDefinition : (Scope, ParametersHolder) -> AutoUnlockViewModel {
    /**
     * Positions 0 and 1 of params must both hold non-null Strings, in that order. A missing, null
     * or differently typed value makes the read or cast throw before any scope lookup runs.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): AutoUnlockViewModel = AutoUnlockViewModel(
        params.get<Any?>(0) as String,
        params.get<Any?>(1) as String,
        scope.get(ResourceProvider::class, null, null),
        scope.get(Analytics::class, null, null),
        scope.get(SharedPreferences::class, null, null),
        scope.get(AutoUnlockResourceProvider::class, null, null),
        scope.get(FeatureGate::class, null, null)
    )
}
