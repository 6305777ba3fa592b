/*
 * Supplies a LockFirmwareVersionViewModel to Koin, resolving its single constructor argument from
 * the scope by the parameter's inferred type.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.firmware.lock.LockFirmwareVersionViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2 as CoroutineBlock

internal object LockFirmwareVersionViewModelFactory : CoroutineBlock<Scope, ParametersHolder, LockFirmwareVersionViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LockFirmwareVersionViewModel(scope.get())
}
