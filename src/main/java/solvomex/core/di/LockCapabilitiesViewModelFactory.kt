package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.LockCapabilitiesViewModel
import org.koin.core.parameter.ParametersHolder as LottieAnimationHelper
import kotlin.Function2 as CoroutineBlock

/**
 * Only one dependency is resolved from scope, and params is ignored.
 */
internal object LockCapabilitiesViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, LockCapabilitiesViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = LockCapabilitiesViewModel(scope.get())
}
