package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.firmware.hub.HubFirmwareUpgradeViewModel
import org.koin.core.parameter.ParametersHolder as LottieAnimationHelper
import kotlin.jvm.functions.Function2 as CoroutineBlock

/**
 * Two lookups from scope; the params value plays no part in construction.
 */
internal object HubFirmwareUpgradeViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, HubFirmwareUpgradeViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = HubFirmwareUpgradeViewModel(scope.get(), scope.get())
}
