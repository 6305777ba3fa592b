/*
 * Summarises a lock for list display, with a latch check derived from its hardware.
 */
package solvomex.features.settings.manage.base

import solvomex.models.Hardware

data class LockUiModel(
    val id: String? = null,
    val serialNumber: String? = null,
    val doorName: String? = null,
    val propertyName: String? = null,
    val type: Type = Type.UNKNOWN,
    val hardware: Hardware? = null
) {
    /**
     * Returns false both when hardware is null and when isLatch() reports false.
     */
    fun hasLatch() = hardware?.isLatch() == true

    enum class Type {
        V2,
        OSM,
        UNKNOWN,
        NSM,
        PinPad
    }
}
