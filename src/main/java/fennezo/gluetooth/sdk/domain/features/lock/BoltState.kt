/*
 * Decodes a bolt byte; fromByte throws NullPointerException on any byte but 0xA0 or 0xA1.
 */
package fennezo.gluetooth.sdk.domain.features.lock

enum class BoltState(val byteCode: Byte) {
    RETRACTED(0xA0.toByte()),
    PROTRUDED(0xA1.toByte());

    companion object {
        private val map = BoltState.values().associateBy(BoltState::byteCode)
        fun fromByte(type: Byte) = map[type]!!
    }
}
