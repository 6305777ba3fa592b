/*
 * Decodes a door byte from 0xA0 to 0xA2; fromByte throws NullPointerException on any other byte.
 */
package fennezo.gluetooth.sdk.domain.features.lock

enum class DoorState(val byteCode: Byte) {
    CLOSED(0xA0.toByte()),
    OPEN(0xA1.toByte()),
    AJAR(0xA2.toByte());

    companion object {
        private val map = DoorState.values().associateBy(DoorState::byteCode)
        fun fromByte(type: Byte) = map[type]!!
    }
}
