/*
 * Carries the possibly null lock serial number read by RecalibrationStateResolver.
 */
package solvomex.features.installation.locks.glue.calibration

data class Config(
    val lockSerialNumber: String?
)
