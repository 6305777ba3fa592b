/*
 * Maps a lock serial number to a LockRecalibrationState by testing GlueHardware flags in a fixed
 * order.
 */
package solvomex.features.installation.locks.glue.calibration

import fennezo.gluetooth.sdk.domain.GlueHardware

class RecalibrationStateResolver {
    /**
     * A null or empty serial short-circuits the && to false before GlueHardware is built, so the
     * !! never sees null.
     */
    private fun isLegacyHardware(lockSerialNumber: String?): Boolean = lockSerialNumber.isNullOrEmpty()
        .not() && GlueHardware(lockSerialNumber!!).isLatch

    private fun isGen1Hardware(lockSerialNumber: String?): Boolean = lockSerialNumber.isNullOrEmpty()
        .not() && GlueHardware(lockSerialNumber!!).isLockV2

    private fun isGen2Hardware(lockSerialNumber: String?): Boolean = lockSerialNumber.isNullOrEmpty()
        .not() && GlueHardware(lockSerialNumber!!).isLockV3

    /**
     * The first check that passes wins, so a serial matching several flags gets the earliest
     * branch. A null or empty serial fails every check and resolves to UnsupportedHardware.
     */
    fun resolveState(config: Config): LockRecalibrationState {
        return when {
            isGen1Hardware(config.lockSerialNumber) -> LockRecalibrationState.Gen2Hardware
            isGen2Hardware(config.lockSerialNumber) -> LockRecalibrationState.Gen1Hardware
            isLegacyHardware(config.lockSerialNumber) -> LockRecalibrationState.LegacyHardware
            else -> LockRecalibrationState.UnsupportedHardware
        }
    }
}
