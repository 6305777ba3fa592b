/*
 * Maps each device command to the byte sent as a packet's first byte, and resolves a received
 * command byte back to its constant. Lookup goes through a map built once from all constants, and
 * null or an unlisted byte resolves to UNKNOWN_COMMAND instead of failing.
 */
package fennezo.gluetooth.sdk.v2.internals.ble

enum class DeviceCommand(val byteCode: Byte) {
    UNKNOWN_COMMAND(0x00.toByte()),
    WAKE_UP(0x01.toByte()),
    LOG_IN(0x19.toByte()),
    OPERATE(0x32.toByte()),
    UPDATE_COMMAND_LIST(0x42.toByte()),
    COMMIT_COMMAND_LIST(0x43.toByte()),
    GET_ACCESS_LIST_VERSION(0x56.toByte()),
    BATTERY_LEVEL(0x57.toByte()),
    GET_FIRMWARE_VERSION(0x60.toByte()),
    BOLT_POSITION_ENABLE(0x75.toByte()),
    BOLT_POSITION_GET_STATE(0x76.toByte()),
    DOOR_POSITION(0x78.toByte()),
    DOOR_POSITION_GET_STATE(0x79.toByte()),
    DOOR_POSITION_GET_ANGLE(0x7A.toByte()),
    DOOR_POSITION_CALIBRATE(0X7C.toByte()),
    CALIBRATION_START(0x70.toByte()),
    CALIBRATION_ABORT(0x71.toByte()),
    CALIBRATION_NETWORK_TEST(0x72.toByte()),
    CALIBRATION_SET_POSITION(0x73.toByte()),
    FIRMWARE_UPDATE_PACKET(0x61.toByte()),
    FIRMWARE_UPDATE_COMMIT(0x63.toByte()),
    DEVICE_ENABLE_EVENTS(0xA2.toByte()),
    DEVICE_SET_TIME(0xA1.toByte()),
    DEVICE_GET_TIME(0xA0.toByte()),
    DEVICE_GET_STATUS(0x80.toByte()),
    FIRMWARE_ENTER_DFU_MODE(0x65.toByte()),
    HOLIDAY_MODE(0xB0.toByte()),
    DEVICE_SET_LATCH_MODE(0xB2.toByte()),
    GET_WIFI_SCAN_RESULTS(0x07.toByte()),
    SET_SSID(0X08.toByte()),
    SET_NETWORK_PASSWORD(0x09.toByte()),
    SET_ENCRYPTION_TYPE(0x0A.toByte()),
    TEST_CONNECTION(0x0B.toByte()),
    SET_MQTT_SERVER(0x0D.toByte()),
    SET_MQTT_USER(0x0E.toByte()),
    SET_MQTT_PASSWORD(0x0F.toByte());

    companion object {
        /**
         * Keys are signed bytes: 0xA2.toByte() is -94, so a received byte of -94 finds
         * DEVICE_ENABLE_EVENTS. associateBy keeps the last constant for a repeated code, and the
         * codes listed here are all distinct.
         */
        private val map: Map<Byte, DeviceCommand> = values().associateBy { it.byteCode }
        fun fromByteCode(b: Byte?): DeviceCommand {
            if (b == null) {
                return UNKNOWN_COMMAND
            }
            return map.getOrElse(b) { UNKNOWN_COMMAND }
        }
    }
}
