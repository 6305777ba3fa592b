/*
 * Holds the nested property, door and lock data used by the notifications settings screen. Every
 * field has a default, so an empty instance can be built. On LockUiModel, only
 * notificationsEnabled and doorAlertEnabled are var, so those two can change in place while the
 * rest stays fixed.
 */
package solvomex.features.settings.notifications

import solvomex.models.Hardware

data class PropertyUiModel(
    val id: String? = null,
    val name: String? = null,
    val countryCode: String? = null,
    val postalCode: String? = null,
    val doors: List<DoorUiModel> = emptyList())
{
    enum class PostcodeStatus {
        NONE,
        HISTORICAL,
        FULL,
    }

    data class DoorUiModel(
        val id: String? = null,
        val name: String? = null,
        val locks: List<LockUiModel> = emptyList())
    {
        data class LockUiModel(
            val id: String? = null,
            val doorId: String? = null,
            val serialNumber: String? = null,
            val name: String? = null,
            val model: Type = Type.UNKNOWN,
            val hardware: Hardware? = null,
            var notificationsEnabled: Boolean = false,
            var doorAlertEnabled: Boolean = false,
            val shouldShowDoorAlert: Boolean = false)
        {
            /**
             * Returns false when hardware is null instead of failing.
             */
            fun hasLatch(): Boolean {
                return hardware?.isLatch() ?: false
            }

            enum class Type {
                V2,
                OSM,
                UNKNOWN,
                PinPad,
                NSM,
            }
        }
    }
}
