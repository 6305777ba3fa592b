package fennezo.gluetooth.sdk.v2.internals

import fennezo.gluetooth.sdk.core.extensions.toLittleEndianBytes
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
import fennezo.gluetooth.sdk.v2.internals.ble.OperateCommand
import gb.FrameFactory as BaseFrameBuilder

/**
 * Every packet built here carries challenge() from the base builder, except wakeUp.
 */
internal class FrameBuilder : BaseFrameBuilder() {

    /**
     * These arrays are shared by every packet that uses them, so nothing may write into them.
     */
    private val zeroPayload = byteArrayOf(0x00.toByte())
    private val onePayload = byteArrayOf(0x01.toByte())

    /**
     * Disable the door position
     */
    fun disableDoorPosition(): BLEProtocol.Packet {
        return doorPositionPacket(Payload.DISABLE)
    }

    /**
     * Enable position
     */
    fun enableDoorPosition(): BLEProtocol.Packet {
        return doorPositionPacket(Payload.ENABLE)
    }

    /**
     * Enable reading of bolt position
     */
    fun enableBoltPosition(): BLEProtocol.Packet {
        // The 0xAA byte matches Payload.ENABLE but is written out here, so changing the enum will
        // not change this packet.
        return BLEProtocol.Packet(DeviceCommand.BOLT_POSITION_ENABLE.byteCode, challenge(), byteArrayOf(0xAA.toByte()))
    }

    /**
     * Start the calibration procedure in this module
     */
    fun startCalibration(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.CALIBRATION_START.byteCode, challenge())
    }

    /**
     * Abort the calibration procedure
     */
    fun abortCalibration(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.CALIBRATION_ABORT.byteCode, challenge())
    }

    /**
     * Get the battery level reading
     */
    fun getBatteryLevel(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.BATTERY_LEVEL.byteCode, challenge())
    }

    private fun calibrationSetPositionPacket(payloadByte: ByteArray): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.CALIBRATION_SET_POSITION.byteCode, challenge(), payloadByte)
    }

    /**
     * Set the calibration position to on (during calibration).
     */
    fun calibrationPositionOn(): BLEProtocol.Packet {
        return calibrationSetPositionPacket(onePayload)
    }

    /**
     * Set the calibration position to off (during calibration).
     */
    fun calibrationPositionOff(): BLEProtocol.Packet {
        return calibrationSetPositionPacket(zeroPayload)
    }

    /**
     * Commit the uploaded command list
     */
    fun commitCommandList(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.COMMIT_COMMAND_LIST.byteCode, challenge())
    }

    /**
     * Enter firmware update mode.
     */
    fun enterDfuMode(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.FIRMWARE_ENTER_DFU_MODE.byteCode, challenge())
    }

    /**
     * Return the firmware version of the module
     */
    fun getFirmwareVersion(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.GET_FIRMWARE_VERSION.byteCode, challenge())
    }

    /**
     * Returns the access rights list version
     */
    fun getAccessListVersion(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.GET_ACCESS_LIST_VERSION.byteCode, challenge())
    }

    /**
     * Set the latch mode to LATCH.
     */
    fun enableLatchMode(): BLEProtocol.Packet {
        // The latch mode payload reuses the OperateCommand byte codes, so renumbering LATCH or
        // UNLATCH changes this packet too.
        return BLEProtocol.Packet(DeviceCommand.DEVICE_SET_LATCH_MODE.byteCode, challenge(), byteArrayOf(OperateCommand.LATCH.byteCode))
    }

    /**
     * Operate the module to lock the bolt
     */
    fun lock(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.OPERATE.byteCode, challenge(), byteArrayOf(OperateCommand.LOCK.byteCode))
    }

    /**
     * Log in to the module with the given key
     */
    fun logIn(key: ByteArray): BLEProtocol.Packet {
        // The key goes out as the payload unchanged, with no length check.
        return BLEProtocol.Packet(DeviceCommand.LOG_IN.byteCode, challenge(), key)
    }

    /**
     * Calibrate the door position
     */
    fun calibrateDoorPosition(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.DOOR_POSITION_CALIBRATE.byteCode, challenge(), byteArrayOf(0x01))
    }

    /**
     * Set the latch mode to UNLATCH.
     */
    fun disableLatchMode(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.DEVICE_SET_LATCH_MODE.byteCode, challenge(), byteArrayOf(OperateCommand.UNLATCH.byteCode))
    }

    /**
     * Operate the module to unlock the bolt
     */
    fun unlock(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.OPERATE.byteCode, challenge(), byteArrayOf(OperateCommand.UNLOCK.byteCode))
    }

    /**
     * Upload the latest command list.
     *
     * @param  latestList  the serialized list
     */
    fun updateCommandList(latestList: ByteArray): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.UPDATE_COMMAND_LIST.byteCode, challenge(), latestList)
    }

    /**
     * Wake up the module
     */
    fun wakeUp(): BLEProtocol.Packet {
        // Wake-up is the only packet built with no challenge, and it is sent raw.
        return BLEProtocol.Packet(DeviceCommand.WAKE_UP.byteCode, byteArrayOf(), byteArrayOf(0x01), raw = true)
    }

    /**
     * Run the calibration network test
     */
    fun testCalibrationNetwork(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.CALIBRATION_NETWORK_TEST.byteCode, challenge(), byteArrayOf(0x00))
    }

    private fun doorPositionPacket(payload: Payload): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.DOOR_POSITION.byteCode, challenge(), byteArrayOf(payload.byteCode))
    }

    /**
     * Set the module time
     *
     * @param seconds the time to set
     */
    fun setTime(seconds: Int): BLEProtocol.Packet {
        // Seconds are passed through without a range check, so negative values are encoded as
        // given.
        val payload = seconds.toLittleEndianBytes()
        return BLEProtocol.Packet(DeviceCommand.DEVICE_SET_TIME.byteCode, challenge(), payload)
    }

    /**
     * Get the time set in the module.
     */
    fun getTime(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.DEVICE_GET_TIME.byteCode, challenge())
    }

    /**
     * The door and bolt read requests each send a single 0x01 byte as payload.
     */
    fun getDoorAngle(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.DOOR_POSITION_GET_ANGLE.byteCode, challenge(), byteArrayOf(0x01))
    }

    fun getDoorState(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.DOOR_POSITION_GET_STATE.byteCode, challenge(), byteArrayOf(0x01))
    }

    fun getBoltPositionState(): BLEProtocol.Packet {
        return BLEProtocol.Packet(DeviceCommand.BOLT_POSITION_GET_STATE.byteCode, challenge(), byteArrayOf(0x01))
    }

    /**
     * ENABLE (0xAA, 10101010) and DISABLE (0x55, 01010101) are bitwise complements of each other.
     */
    enum class Payload(val byteCode: Byte) {
        ENABLE(0xAA.toByte()),
        DISABLE(0x55.toByte());

        companion object {
            private val map = Payload.values().associateBy(Payload::byteCode)
            /**
             * An unknown byte makes the map lookup return null, and the !! turns that into a
             * NullPointerException rather than a null result.
             */
            fun fromByteCode(byteCode: Byte) = map[byteCode]!!
        }
    }
}
