package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.LockAutoTestViewModel
import org.koin.core.parameter.ParametersHolder as LottieAnimationHelper
import kotlin.Function2 as CoroutineBlock

/**
 * Each call constructs a new view model from one scope lookup.
 */
internal object LockAutoTestViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, LockAutoTestViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = LockAutoTestViewModel(scope.get())
}
