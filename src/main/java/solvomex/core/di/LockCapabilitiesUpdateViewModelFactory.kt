package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.settings.manage.base.LockCapabilitiesUpdateViewModel
import org.koin.core.parameter.ParametersHolder as LottieAnimationHelper
import kotlin.jvm.functions.Function2 as CoroutineBlock

/**
 * Resolves its single dependency from scope, and every call yields a fresh view model.
 */
internal object LockCapabilitiesUpdateViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, LockCapabilitiesUpdateViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = LockCapabilitiesUpdateViewModel(scope.get())
}
