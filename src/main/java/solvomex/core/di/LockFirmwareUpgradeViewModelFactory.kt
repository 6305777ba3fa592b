package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.firmware.lock.LockFirmwareUpgradeViewModel
import ud.LottieAnimationHelper
import zb.CoroutineBlock

/**
 * The argument types follow the constructor's parameter types, so this line stays valid while the
 * constructor keeps four parameters.
 */
internal object LockFirmwareUpgradeViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, LockFirmwareUpgradeViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = LockFirmwareUpgradeViewModel(scope.get(), scope.get(), scope.get(), scope.get())
}
