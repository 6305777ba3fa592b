/*
 * Builds a LockUserActionsViewModel whose two constructor dependencies are each fetched from the
 * Koin scope by the type that their parameter positions infer.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.LockUserActionsViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2 as CoroutineBlock

internal object LockUserActionsViewModelFactory : CoroutineBlock<Scope, ParametersHolder, LockUserActionsViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LockUserActionsViewModel(scope.get(), scope.get())
}
