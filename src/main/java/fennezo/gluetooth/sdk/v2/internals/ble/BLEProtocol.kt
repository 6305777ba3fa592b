/*
 * Builds and parses the framed packets exchanged with a device over BLE, and renders them as log
 * text. A packet is laid out as a command byte, a two-byte little-endian total length, a
 * challenge, the payload and a two-byte checksum over everything before it. The bytes getter
 * writes that layout, and parse reads it back and returns null on any mismatch. The command and
 * response-code getters decode the command byte or the first payload byte through the lookup
 * enums. describe combines them with the direction flag, which parse leaves as SENDING until the
 * caller changes it.
 */
package fennezo.gluetooth.sdk.v2.internals.ble

import fennezo.gluetooth.sdk.core.extensions.formatHexByte
import fennezo.gluetooth.sdk.core.extensions.readUInt16LittleEndian
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import fennezo.gluetooth.sdk.domain.models.SmartDevice.Type.GLUELOCK_V2
import fennezo.gluetooth.sdk.domain.models.SmartDevice.Type.HUB
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol.Packet.PacketDirection.RECEIVING
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol.Packet.PacketDirection.SENDING

/**
 * Sealed so that one stream can hold either a parsed Packet or NoPacket, which is the value a
 * failed parse is mapped to before being filtered out.
 */
sealed class BLEProtocol {

    /**
     * @param raw when true only 1 wake up byte of the packet is sent
     */
    data class Packet(
        private val commandCode: Byte,
        val challenge: ByteArray = byteArrayOf(),
        val payload: ByteArray = byteArrayOf(),
        var packetDirection: PacketDirection = SENDING,
        private val raw: Boolean = false
    ) : BLEProtocol() {
        companion object {
            fun parse(data: ByteArray): Packet? {
                // Six bytes is the header alone: the command, two length bytes and a three-byte
                // challenge, so anything shorter cannot hold even that.
                if (data.size < 6) return null // Checking minimum data length to ensure it's not some crap
                val command = data[0] // first byte
                val frameLength = data.sliceArray(1..2).readUInt16LittleEndian()
                val challenge = data.sliceArray(3 until 6)

                // The length field must equal the whole buffer, checksum included, so a partial
                // buffer fails here. A caller that keeps appending fragments gets null until the
                // last one arrives; for example, a 3-byte payload needs exactly 11 bytes.
                if (data.size != frameLength) {
                    // Frame length is wrong
                    return null
                }

                // The payload runs from byte 6 up to the checksum; for a length of 11 that is
                // bytes 6, 7 and 8.
                val frame = data.sliceArray(6 until frameLength - 2)
                // Read last 2 bytes (uint16 - little endian) as a checksum
                val checksum = data.sliceArray(frameLength - 2 until frameLength).readUInt16LittleEndian().toShort()
                val packet = Packet(command, challenge, frame)

                // The checksum is recomputed from the rebuilt packet's body, not from the received
                // bytes, so it matches only when the rebuilt length field and layout equal the
                // received ones.
                return if (packet.checksum() != checksum) {
                    // Parsed packet checksum does not match
                    null
                } else {
                    packet
                }
            }
        }

        /**
         * The length written here counts a three-byte challenge, as parse reads one, and goes low
         * byte first; for a 3-byte payload that is 0x0B then 0x00.
         */
        private fun bodyBytes(): ByteArray {
            val packetLength = frameLength()
            val packetLengthLowByte = (packetLength and 0xFF).toByte()
            val packetLengthHighByte = (packetLength shr 8).toByte()
            return (byteArrayOf(commandCode) +
                    byteArrayOf(packetLengthLowByte, packetLengthHighByte) +
                    challenge +
                    payload)
        }

        private fun frameLength(): Int {
            return payload.size + 6 + 2 // command, length and challenge bytes + checksum
        }

        private fun getCommandName() = command.name.uppercase()

        /**
         * Packet bytes to be sent over the wire.
         *
         * When [raw] is true (default false) only 1 wake up byte is sent.
         */
        val bytes: ByteArray
            get() {
                val checksum = checksum()
                val lowByte = (checksum.toInt() and 0xFF).toByte()
                val highByte = (checksum.toInt() shr 8).toByte()
                // With raw set only index 0, the command byte, is kept, and the checksum is
                // computed but then dropped.
                return if (raw) {
                    (bodyBytes() + byteArrayOf(lowByte, highByte)).copyOfRange(0, 1)
                } else {
                    (bodyBytes() + byteArrayOf(lowByte, highByte))
                }
            }

        fun bytesAsHex(): String {
            return bytes.joinToString(" ") { it.formatHexByte() }
        }

        fun checksum(): Short {
            // Covers the body only, so the two checksum bytes that bytes appends are not part of
            // their own sum.
            return bodyBytes().calculateChecksum().toShort()
        }

        fun payloadAsHex(): String {
            return payload.joinToString(" ") { it.formatHexByte() }
        }

        /**
         * * command = parameter
         * * code = description
         */
        val args: ByteArray get() {
            // Everything after the first payload byte, so a one-byte payload gives an empty array.
            return payload.sliceArray(1..payload.lastIndex)
        }

        /**
         * * command = parameter
         * * code = description
         */
        fun getCode(): Byte {
            // Holds the response code of a received packet or the operate sub-command of an
            // outgoing one; an empty payload makes this throw IndexOutOfBoundsException.
            return payload[0]
        }

        val hubResponseCode: HubByteResponseCode get() {
            // Throws NullPointerException for a byte not listed in HubByteResponseCode, through
            // its fromByteCode.
            return HubByteResponseCode.fromByteCode(getCode())
        }

        val command: DeviceCommand get() {
            return DeviceCommand.fromByteCode(commandCode)
        }

        val lockResponseCode: LockByteResponseCode get() {
            return LockByteResponseCode.fromByteCode(getCode())
        }

        fun describe(deviceType: SmartDevice.Type): String {
            val stringBuilder = StringBuilder("")
            when (packetDirection) {
                SENDING -> {
                    stringBuilder.append("-->")
                }
                RECEIVING -> {
                    stringBuilder.append("<--")
                }
            }
            stringBuilder.append(" PACKET {")
            // Only outgoing OPERATE packets with a payload are labelled by their sub-command, and
            // a sub-command other than LOCK or UNLOCK adds no label and no command name.
            if (
                packetDirection == SENDING &&
                commandCode == DeviceCommand.OPERATE.byteCode
                && payload.isNotEmpty()
            ) {
                when (OperateCommand.fromByteCode(getCode())) {
                    OperateCommand.LOCK -> stringBuilder.append(" OPERATE (LOCKING),")
                    OperateCommand.UNLOCK -> stringBuilder.append(" OPERATE (UNLOCKING),")
                    else -> {}
                }
            } else {
                stringBuilder.append(" ${getCommandName()},")
            }
            // Payloads of these commands are hidden on outgoing packets, in both message and raw,
            // while incoming payloads are always printed.
            val secretCommands = arrayOf(
                DeviceCommand.SET_NETWORK_PASSWORD,
                DeviceCommand.LOG_IN
            )
            when (packetDirection) {
                SENDING -> {
                    val commandPayload =
                        if (command in secretCommands) {
                            "REDACTED"
                        } else {
                            payloadAsHex()
                        }

                    stringBuilder.append(" message=[$commandPayload]")
                }
                RECEIVING -> {
                    stringBuilder.append(" received=[${payloadAsHex()}]")
                    // The response code is decoded only for GLUELOCK_V2 and HUB, and both getters
                    // read payload[0], so a received packet with an empty payload throws here for
                    // these types.
                    when (deviceType) {
                        GLUELOCK_V2 -> {
                            stringBuilder.append(", response: $lockResponseCode")
                        }
                        HUB -> {
                            stringBuilder.append(", response: $hubResponseCode")
                        }
                        else -> {}
                    }

                }
            }
            val rawHex =
                if (packetDirection == SENDING && command in secretCommands) {
                    "REDACTED"
                } else {
                    bytesAsHex()
                }
            stringBuilder.append(", raw=[$rawHex]")
            stringBuilder.append(" }")
            return stringBuilder.toString()
        }

        enum class PacketDirection {
            SENDING,
            RECEIVING
        }
    }

    object NoPacket : BLEProtocol()
}
