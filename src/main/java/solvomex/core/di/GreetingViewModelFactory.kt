package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.home.pinpad.GreetingViewModel
import ud.LottieAnimationHelper
import zb.CoroutineBlock

/**
 * Two scope lookups; params is not passed on to the view model.
 */
internal object GreetingViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, GreetingViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = GreetingViewModel(scope.get(), scope.get())
}
