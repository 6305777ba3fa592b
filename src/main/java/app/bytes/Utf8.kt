package app.bytes

/**
 * Returns the [ByteArray] containing the UTF-8 encoded bytes of this string.
 */
fun String.asUtf8ToByteArray(): ByteArray {
    return toByteArray(Charsets.UTF_8)
}

/**
 * Returns a new string decoded from all bytes of this array as UTF-8.
 */
fun ByteArray.toUtf8String(): String {
    // Malformed UTF-8 sequences decode to U+FFFD replacement characters instead of throwing.
    return toString(Charsets.UTF_8)
}
