/*
 * Assembles a LockOperatorFirmwareUpgradeViewModel from seven scope lookups. Kotlin infers each
 * lookup's type from the constructor parameter in that position, and Koin throws at creation if
 * any of those types is unregistered.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.firmware.lock.LockOperatorFirmwareUpgradeViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2 as CoroutineBlock

internal object LockOperatorFirmwareUpgradeViewModelFactory : CoroutineBlock<Scope, ParametersHolder, LockOperatorFirmwareUpgradeViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LockOperatorFirmwareUpgradeViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
