/*
 * Formats a byte as two lowercase hex digits, e.g. -1 as "ff".
 */
package fennezo.gluetooth.sdk.core.extensions

internal object HexByteFormatter : Function1<Byte, CharSequence> {
    override fun invoke(it: Byte): CharSequence {
        return "%02x".format(it)
    }
}
