package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.LockOperatorViewModel
import org.koin.core.parameter.ParametersHolder as a_2

/**
 * There must be one get() per constructor parameter, so a new parameter needs another call here.
 */
internal object LockOperatorViewModelDefinition : (Scope, a_2) -> LockOperatorViewModel {
    override fun invoke(scope: Scope, parameters: a_2) = LockOperatorViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
