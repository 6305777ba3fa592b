package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.firmware.lock.LockFirmwareVersionViewModel
import ud.LottieAnimationHelper
import zb.CoroutineBlock

/**
 * This is a single lookup; whether it returns a shared or new instance depends on how that type is
 * bound.
 */
internal object LockFirmwareVersionViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, LockFirmwareVersionViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = LockFirmwareVersionViewModel(scope.get())
}
