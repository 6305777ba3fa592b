/*
 * Checks BLEProtocol.Packet frames: the length field, parsing back into parts, rejecting damaged
 * or short frames, and the checksum.
 */
package fennezo.gluetooth.sdk.v2.internals.ble

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PacketTest {
    private val challenge = byteArrayOf(0x11, 0x22, 0x33)
    /**
     * One command byte, a three-byte challenge and two data bytes; the framing brings the whole to
     * 10 bytes.
     */
    private val frame = BLEProtocol.Packet(DeviceCommand.OPERATE.byteCode, challenge, byteArrayOf(0x00, 0x01)).bytes

    @Test
    fun aFrameCountsItsWholeLengthLowByteFirstAndParsesBack() {
        assertEquals(10, frame.size)
        // The length field counts the whole frame, low byte first: 10 is written as 10, 0.
        assertEquals(10.toByte(), frame[1])
        assertEquals(0.toByte(), frame[2])
        val parsed = BLEProtocol.Packet.parse(frame)!!
        assertEquals(DeviceCommand.OPERATE, parsed.command)
        assertArrayEquals(challenge, parsed.challenge)
        // The first data byte, 0x00, parses as SUCCESS, leaving 0x01 as the only argument.
        assertEquals(LockByteResponseCode.SUCCESS, parsed.lockResponseCode)
        assertArrayEquals(byteArrayOf(0x01), parsed.args)
    }

    @Test
    fun aDamagedOrPartialFrameIsNoPacketYet() {
        val damaged = frame.copyOf().also { it[7] = 0x05 }
        assertNull(BLEProtocol.Packet.parse(damaged))
        // Cut to 6 bytes, the frame is shorter than the 10 its length field declares.
        assertNull(BLEProtocol.Packet.parse(frame.copyOf(6)))
    }

    @Test
    fun theChecksumIsCrc16Ccitt() {
        // 0x29B1 is the CRC-16/CCITT-FALSE result for this input: polynomial 0x1021, initial value
        // 0xFFFF, no reflection.
        assertEquals(0x29B1, "123456789".toByteArray().calculateChecksum())
    }
}
