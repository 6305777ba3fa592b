package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.LockUserActionsViewModel
import ud.LottieAnimationHelper
import zb.CoroutineBlock

/**
 * Two dependencies come from scope, and params never reaches the view model.
 */
internal object LockUserActionsViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, LockUserActionsViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = LockUserActionsViewModel(scope.get(), scope.get())
}
