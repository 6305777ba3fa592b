package solvomex.core.di

import autounlock.AutoUnlockViewModel as AutoUnlockViewModel2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * All seven arguments are resolved by type; if any one is unregistered, the view model can't be
 * created.
 */
internal object AutoUnlockViewModel2Definition : (Scope, a_2) -> AutoUnlockViewModel2 {
    override fun invoke(scope: Scope, parameters: a_2) = AutoUnlockViewModel2(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
