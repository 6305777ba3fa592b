/*
 * Resolves seven dependencies by type in constructor order, and Koin throws if any of them lacks a
 * definition.
 */
package solvomex.core.di

import org.koin.core.scope.Scope
import solvomex.features.installation.locks.glue.calibration.LockCalibrationViewModel
import org.koin.core.parameter.ParametersHolder
val LockCalibrationViewModelDefinition: Scope.(ParametersHolder) -> LockCalibrationViewModel = {
    LockCalibrationViewModel(get(), get(), get(), get(), get(), get(), get())
}
