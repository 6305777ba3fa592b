/*
 * Koin factory that assembles LockOperatorViewModel from ten scope lookups, one for each
 * constructor parameter.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.LockOperatorViewModel
import org.koin.core.parameter.ParametersHolder
internal object LockOperatorViewModelDefinition : (Scope, ParametersHolder) -> LockOperatorViewModel {
    /**
     * Each get takes its type from the matching constructor position, so a new parameter needs a
     * binding for its type.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = LockOperatorViewModel(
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
