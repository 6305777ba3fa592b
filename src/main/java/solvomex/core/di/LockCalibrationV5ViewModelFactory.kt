package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.LockCalibrationV5ViewModel
import org.koin.core.parameter.ParametersHolder as LottieAnimationHelper
import kotlin.Function2 as CoroutineBlock

/**
 * Each scope.get() takes its type from the constructor parameter at that position, so seven
 * bindings must exist.
 */
internal object LockCalibrationV5ViewModelFactory : CoroutineBlock<Scope, LottieAnimationHelper, LockCalibrationV5ViewModel> {
    override fun invoke(scope: Scope, params: LottieAnimationHelper) = LockCalibrationV5ViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
