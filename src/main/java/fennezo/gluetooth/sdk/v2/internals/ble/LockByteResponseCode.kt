/*
 * Maps single status bytes returned by a lock to named result codes, falling back to UNKNOWN_ERROR
 * for null or unrecognised bytes.
 */
package fennezo.gluetooth.sdk.v2.internals.ble

enum class LockByteResponseCode(val byteCode: Byte) {
    SUCCESS(0x00),
    NOT_IMPLEMENTED(0x01),
    NOT_SUPPORTED(0x02),
    TIMEOUT(0x03),
    InvalidValue(0x04),
    BUFFER_SIZE(0x05),
    OutOfBounds(0x06),
    EepromWrite(0x07),
    INVALID_COMMAND_LIST(0x08),
    INVALID_CRC(0x09),
    NotComplete(0x0a),
    NOT_FOUND(0x0b),
    I2cNoAck(0x0c),
    EeCorruptInput(0x0d),
    AccessNotFound(0x0e),
    Checksum(0x0f),
    InvalidCommandVersion(0x10),
    EE_WRITE_ERROR(0x11),
    LOGIN_ERROR(0x12),
    InvalidParameter(0x13),
    InvalidPukCode(0x14),
    INCORRECT_CHALLENGE(0x15),
    InvalidKeyLength(0x16),
    NotPadded(0x17),
    NoKey(0x18),
    LoggError(0x19),
    NO_USERS_FOUND(0x20),
    GLUE_ERR_ACCESS_SCHEDULE_NOT_FOUND(0x21),
    KEY_EXPIRED(0x22),
    USER_NOT_FOUND(0x23),
    LOCK_IS_BUSY(0x24),
    BATTERY_DEPLETED(0x25),
    /**
     * Declared out of numeric order; 0x1a has no entry, so that byte resolves to UNKNOWN_ERROR.
     */
    Overcurrent(0x1b),
    LockIsLocked(0x1c),
    LockIsUnlocked(0x1d),
    MotorNotReady(0x1e),
    InvalidPosition(0x1f),
    /**
     * 0xff exceeds the signed Byte range, so toByte() stores it as -1.
     */
    UNKNOWN_ERROR(0xff.toByte());

    companion object {
        /**
         * Lookup built once from all entries; the distinct byteCodes keep it one-to-one.
         */
        private val map = values().associateBy(LockByteResponseCode::byteCode)
        fun fromByteCode(b: Byte?) =
            if (b == null) {
                LockByteResponseCode.UNKNOWN_ERROR
            } else map.get(b) ?: LockByteResponseCode.UNKNOWN_ERROR
    }
}
