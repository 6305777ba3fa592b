package fennezo.gluetooth.sdk.domain

/**
 * Represents a specific Glue class device from a string representation of their unique identifier
 * @param serialNumber is a unique string that identifies a Glue class device (Lock, Hub, etc.)
 */
class GlueHardware(private val serialNumber: String) {

    enum class Type {
        LOCK_V0,
        LOCK_V2,
        LOCK_V3,
        LATCH,
        LOCK_FW_UPGRADE,
        HUB,
        UNKNOWN
    }

    /**
     * Determines the general hardware type from the unique serial number string provided
     */
    val type: Type = when {
        // Checked first, so any serial without a dot is LOCK_V0 whatever its prefix; a dotless
        // "GH1" is not a hub.
        !serialNumber.contains(".") -> Type.LOCK_V0
        serialNumber.startsWith("GH") -> Type.HUB
        serialNumber.startsWith("GL04") -> Type.LOCK_V2
        serialNumber.startsWith("GL05") -> Type.LOCK_V3
        serialNumber.startsWith("GN01") -> Type.LATCH
        // Prefixes are tested in this order, and anything unmatched that contains a dot is
        // UNKNOWN.
        serialNumber.startsWith("DFGlue") -> Type.LOCK_FW_UPGRADE
        else -> Type.UNKNOWN
    }

    val isLockV2: Boolean
        get() = type == Type.LOCK_V2

    val isLockV3: Boolean
        get() = type == Type.LOCK_V3

    /**
     * Latches, hubs and firmware-upgrade devices do not count as locks.
     */
    val isLock: Boolean
        get() = isLockV0 || isLockV2 || isLockV3

    val isHub: Boolean
        get() = type == Type.HUB

    val isLatch: Boolean
        get() = type == Type.LATCH

    val isLockV0: Boolean
        get() = type == Type.LOCK_V0

}
