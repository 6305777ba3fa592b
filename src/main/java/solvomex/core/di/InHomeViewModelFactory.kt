package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.inhome.InHomeViewModel
import org.koin.core.parameter.ParametersHolder as LottieAnimationHelper
import kotlin.Function2 as CoroutineBlock

/**
 * Three scope lookups; adding a constructor parameter needs another get() here.
 */
internal object InHomeViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, InHomeViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = InHomeViewModel(scope.get(), scope.get(), scope.get())
}
