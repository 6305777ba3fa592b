/*
 * Supplies a HubFirmwareUpgradeViewModel to Koin. For each of its two constructor arguments,
 * scope.get() is called with a type that Kotlin infers from the matching parameter.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.firmware.hub.HubFirmwareUpgradeViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2 as CoroutineBlock

internal object HubFirmwareUpgradeViewModelFactory : CoroutineBlock<Scope, ParametersHolder, HubFirmwareUpgradeViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = HubFirmwareUpgradeViewModel(scope.get(), scope.get())
}
