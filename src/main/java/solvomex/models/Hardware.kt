package solvomex.models

import fennezo.gluetooth.sdk.domain.GlueHardware
import java.io.Serializable

data class Hardware(
    val serialNumber: String
) : Serializable {
    /** True if this is a GL04 */
    fun isGL04() = GlueHardware(serialNumber).isLockV2

    /** True if this is a GL05 */
    fun isGL05() = GlueHardware(serialNumber).isLockV3

    /** True if this is a V0, GL04 or GL05 */
    fun isGlueLock() = isV0() || isGL04() || isGL05()

    /**
     * Each check builds a new GlueHardware from serialNumber.
     */
    fun isHub() = GlueHardware(serialNumber).isHub

    fun isLatch() = GlueHardware(serialNumber).isLatch

    /**
     * Pin pads are detected by serial prefix alone, without GlueHardware.
     */
    fun isPinPad() = serialNumber.startsWith("PL")

    fun isV0() = GlueHardware(serialNumber).isLockV0
}
