/*
 * Maps lock and latch operations to command bytes; fromByteCode throws NullPointerException for
 * any other byte.
 */
package fennezo.gluetooth.sdk.v2.internals.ble

internal enum class OperateCommand(val byteCode: Byte) {
    LOCK(0x01),
    UNLOCK(0x00),

    LATCH(0xAA.toByte()),
    UNLATCH(0x55);

    companion object {
        private val map = values().associateBy(OperateCommand::byteCode)
        fun fromByteCode(b: Byte): OperateCommand = map.get(b)!!
    }
}
