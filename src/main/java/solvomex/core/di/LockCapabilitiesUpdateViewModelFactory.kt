/*
 * Builds a LockCapabilitiesUpdateViewModel for Koin. Its only constructor argument is fetched from
 * the scope by the type of that parameter.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.LockCapabilitiesUpdateViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2 as CoroutineBlock

internal object LockCapabilitiesUpdateViewModelFactory : CoroutineBlock<Scope, ParametersHolder, LockCapabilitiesUpdateViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LockCapabilitiesUpdateViewModel(scope.get())
}
