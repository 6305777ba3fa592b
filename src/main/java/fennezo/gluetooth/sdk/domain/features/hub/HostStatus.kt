/*
 * Maps a host's sleep state to one status byte, with 0xFF for Unknown.
 */
package fennezo.gluetooth.sdk.domain.features.hub

enum class HostStatus(private val code: Byte) {
    Sleeping(code = 0x00.toByte()),
    Awake(code = 0x01.toByte()),
    Unknown(code = 0xFF.toByte()),
    ;

    fun code(): Byte = code

    companion object
}
