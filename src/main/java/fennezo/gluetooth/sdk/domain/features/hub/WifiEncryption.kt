/*
 * Names Wi-Fi encryption modes by integer codes, keeps each code as four big-endian bytes, and
 * maps a received four-byte code back to its mode.
 */
package fennezo.gluetooth.sdk.domain.features.hub

enum class WifiEncryption(code: Int) {
    Open(0x00),

    WepPsk(0x01),

    WepShared(0x80_01),

    WpaTkipPsk(0x20_00_02),

    WpaAesPsk(0x20_00_04),

    WpaMixedPsk(0x20_00_06),

    Wpa2AesPsk(0x40_00_04),

    Wpa2TkipPsk(0x40_00_02),

    Wpa2MixedPsk(0x40_00_06),

    WpaTkipEnt(0x2_20_00_02),

    WpaAesEnt(0x2_20_00_04),

    WpaMixedEnt(0x2_20_00_06),

    Wpa2TkipEnt(0x2_40_00_02),

    Wpa2AesEnt(0x2_40_00_04),

    Wpa2MixedEnt(0x2_40_00_06),

    Unknown(-1),
    ;

    /**
     * The integer is split high byte first: WepShared's 0x8001 becomes 00 00 80 01, and Unknown's
     * -1 becomes FF FF FF FF.
     */
    val code: ByteArray = ByteArray(4).apply {
        this[0] = (code and 0xFF_00_00_00.toInt() shr 24).toByte()
        this[1] = (code and 0x00_FF_00_00.toInt() shr 16).toByte()
        this[2] = (code and 0x00_00_FF_00.toInt() shr 8).toByte()
        this[3] = (code and 0x00_00_00_FF.toInt() shr 0).toByte()
    }

    companion object {
        /**
         * Reads only the first four bytes, so the input needs at least four, and any unmatched
         * pattern yields Unknown.
         */
        fun fromCode(code: ByteArray) =
            WifiEncryption.values().firstOrNull {
                it.code[0] == code[0] && it.code[1] == code[1] && it.code[2] == code[2] && it.code[3] == code[3]
            } ?: Unknown
    }
}
