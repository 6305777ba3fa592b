/*
 * Lists the result codes a hub reports in the first payload byte of a response, and maps a
 * received byte back to its constant. Unlike DeviceCommand there is no fallback value, so a byte
 * outside the table fails the lookup.
 */
package fennezo.gluetooth.sdk.v2.internals.ble

enum class HubByteResponseCode(val byteCode: Byte) {
    SUCCESS(0x00),
    ERROR_NOT_IMPLEMENTED(0x01),
    ERROR_NOT_SUPPORTED(0x02),
    ERROR_TIMEOUT(0x03),
    ERROR_INVALID_VALUE(0x04),
    ERROR_BUFFER_SIZE(0x05),
    ERROR_OUT_OF_BOUNDS(0x06),
    ERROR_EEPROM_WRITE(0x07),
    ERROR_INVALID_CMD(0x08),
    ERROR_INVALID_CRC(0x09),
    ERROR_NOT_COMPLETE(0x0A),
    ERROR_NOT_FOUND(0x0B),
    ERROR_I2C_NO_ACK(0x0C),
    ERROR_EE_CORRUPT_INPUT(0x0D),
    ERROR_ACCESS_NOT_FOUND(0x0E),
    ERROR_CHKSUM(0x0F),
    ERROR_INVALID_CMD_VERSION(0x10),
    ERROR_EE_WRITE_ERROR(0x11),
    ERROR_LOGIN_ERROR(0x12),
    ERROR_INVALID_PARAM(0x13),
    ERROR_INVALID_PUK_CODE(0x14),
    ERROR_INCORRECT_SEED(0x15),
    ERROR_INVALID_KEY_LENGTH(0x16),
    ERROR_NOT_PADDED(0x17),
    ERROR_NO_KEY(0x18),
    ERROR_LOGG_ERROR(0x19),
    ERROR_FIRMWARE_UPDATE_ERROR(0x1A),
    ERROR_OVERCURRENT(0x1B),
    ERROR_MOTOR_NOT_READY(0x1C),
    ERROR_LOCK_IS_LOCKED(0x1D),
    ERROR_LOCK_IS_UNLOCKED(0x1E),
    ERROR_INVALID_POSITION(0x1F),
    ERROR_NO_USERS(0x20),
    ERROR_ACCESS_SCHEDULE_NOT_FOUND(0x21),
    ERROR_INVALID_TIMESTAMP(0x22),
    ERROR_USER_NOT_FOUND(0x23),
    ERROR_IS_BUSY(0x24),
    ERROR_BATTERY_DEPLETED(0x25),
    ERROR_NRF_ERROR(0x26),
    ERROR_LOCK_IS_BUSY(0x27),
    /**
     * 0xFF needs toByte because 255 is outside Byte range as a literal; it becomes -1, which is
     * the key a received 0xFF byte matches.
     */
    ERROR(0xFF.toByte());


    companion object {
        private val map = values().associateBy(HubByteResponseCode::byteCode)
        /**
         * @throws NullPointerException When byte code does not exist
         */
        fun fromByteCode(b: Byte): HubByteResponseCode {
            // The non-null assertion means an unlisted byte, for example 0x28, throws here instead
            // of returning null.
            return map[b]!!
        }
    }
}
