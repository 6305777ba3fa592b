/*
 * Constructs a LockFirmwareUpgradeViewModel from four dependencies. Each dependency is pulled from
 * the Koin scope, and the type of each get() follows from the constructor parameter it is passed
 * to.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.firmware.lock.LockFirmwareUpgradeViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2 as CoroutineBlock

internal object LockFirmwareUpgradeViewModelFactory : CoroutineBlock<Scope, ParametersHolder, LockFirmwareUpgradeViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LockFirmwareUpgradeViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}
