/*
 * Assembles a LockCalibrationV5ViewModel from seven Koin lookups. Each get() infers its type from
 * its argument position, so the calls must stay in step with the constructor's parameter count.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.LockCalibrationV5ViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object LockCalibrationV5ViewModelFactory : CoroutineBlock<Scope, ParametersHolder, LockCalibrationV5ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LockCalibrationV5ViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
