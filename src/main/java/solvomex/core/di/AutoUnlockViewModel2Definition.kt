/*
 * Builds the auto-unlock view model for Koin by resolving all seven of its constructor arguments
 * from the given scope.
 */
package solvomex.core.di

import autounlock.AutoUnlockViewModel as AutoUnlockViewModel2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
/**
 * AutoUnlockViewModel2 is the import alias of autounlock.AutoUnlockViewModel, used here under that
 * name.
 */
internal object AutoUnlockViewModel2Definition : (Scope, ParametersHolder) -> AutoUnlockViewModel2 {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = AutoUnlockViewModel2(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
