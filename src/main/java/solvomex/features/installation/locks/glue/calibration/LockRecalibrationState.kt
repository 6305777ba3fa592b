/*
 * Closed set of hardware categories used for recalibration, each one a stateless singleton object.
 */
package solvomex.features.installation.locks.glue.calibration

sealed class LockRecalibrationState {
    object Gen2Hardware : LockRecalibrationState()
    object Gen1Hardware : LockRecalibrationState()
    object LegacyHardware : LockRecalibrationState()
    object UnsupportedHardware : LockRecalibrationState()
}
