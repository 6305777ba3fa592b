/*
 * Assembles a LatchCalibrationViewModel from seven scope lookups, one for each constructor
 * parameter. If Koin has no definition for any of those types, it throws when the view model is
 * created.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.LatchCalibrationViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.Function2 as CoroutineBlock

internal object LatchCalibrationViewModelFactory : CoroutineBlock<Scope, ParametersHolder, LatchCalibrationViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) = LatchCalibrationViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
