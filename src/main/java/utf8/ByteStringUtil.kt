@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package utf8

import okio.BufferedSink as ByteSink
import okio.ByteString

object ByteStringUtil {

    /**
     * Returns the UTF-16 length of the first codePointIndex code points, or -1 if invalid data
     * appears before that point. Example: "aé" is 61 C3 A9; index 1 gives 1, and index 2 or more
     * gives 2.
     */
    fun utf8CodePointCount(bytes: ByteArray, codePointIndex: Int): Int {
        return countValidUtf8(bytes, codePointIndex)
    }

    fun hexDigitValue(c: Char): Int {
        return parseHexDigit(c)
    }

    // Returns the number of UTF-16 chars that precede the code point at endIndex,
    // or -1 if the bytes are not valid UTF-8 or contain unsupported characters.
    private fun countValidUtf8(bytes: ByteArray, endIndex: Int): Int {
        var index = 0
        var charCount = 0
        var codePointCount = 0
        // Bytes past the limit are never checked. A malformed sequence that starts at code point
        // endIndex returns charCount instead of -1.
        loop@ while (index < bytes.size) {
            val byte = bytes[index].toInt()
            when {
                // Bytes are signed, so ASCII bytes are non-negative and every lead or continuation
                // byte is negative.
                byte >= 0 -> { // ASCII byte.
                    if (codePointCount++ == endIndex) break@loop // Found the code point limit.
                    val codePoint = byte // Already converted to a code point.
                    when {
                        // Control characters other than line breaks, and the replacement char, are not supported.
                        codePoint != 0x000A && codePoint != 0x000D && // Line breaks are allowed.
                                (codePoint in 0x0000..0x001F || codePoint in 0x007F..0x009F) || // C0 and C1 control.
                                codePoint == 0xFFFD -> return -1 // Replacement character.
                    }
                    charCount += if (codePoint < 0x10000) 1 else 2
                    ++index
                    // See if there's more than 1 ASCII byte in a row.
                    while (index < bytes.size && bytes[index] >= 0) {
                        val c = bytes[index].toInt()
                        if (codePointCount++ == endIndex) break@loop // Found the code point limit.
                        val cp = c // Already converted to a code point.
                        when {
                            // Control characters other than line breaks, and the replacement char, are not supported.
                            cp != 0x000A && cp != 0x000D && // Line breaks are allowed.
                                    (cp in 0x0000..0x001F || cp in 0x007F..0x009F) || // C0 and C1 control.
                                    cp == 0xFFFD -> return -1 // Replacement character.
                        }
                        charCount += if (cp < 0x10000) 1 else 2
                        index++
                    }
                }

                // The signed byte is sign-extended, so 110xxxxx shifted right by 5 is all ones
                // ending in 0, which is -2. The same holds for shr 4 and shr 3 below.
                byte shr 5 == -0x2 -> { // 110xxxxx = 2 byte UTF-8 sequence.
                    if (index + 1 >= bytes.size) {
                        return when (codePointCount) {
                            endIndex -> charCount
                            // A 2 byte character was truncated.
                            else -> -1
                        }
                    }

                    val b2 = bytes.get(index + 1).toInt()
                    // The mask still works on the sign-extended value because it keeps only bits 6
                    // and 7.
                    if (b2 and 0xc0 != 0x80) {
                        return when (codePointCount) {
                            endIndex -> charCount
                            // The trailing byte doesn't match the pattern 10xxxxxx.
                            else -> -1
                        }
                    }

                    // The xor with 0x0f80 cancels the marker bits and the sign extension. Example:
                    // C3 A9 gives 0xF69 before it and 0xE9 after it.
                    val codePoint = (byte shl 6) xor b2 xor 0x0f80

                    when {
                        // Leads C0 and C1 decode below 0x80, so they are rejected here.
                        codePoint < 0x000080 -> return if (codePointCount == endIndex) charCount else -1 // Overlarge encoding.
                    }

                    if (codePointCount++ == endIndex) break@loop // Found the code point limit.
                    when {
                        // Control characters other than line breaks, and the replacement char, are not supported.
                        codePoint != 0x000A && codePoint != 0x000D && // Line breaks are allowed.
                                (codePoint in 0x0000..0x001F || codePoint in 0x007F..0x009F) || // C0 and C1 control.
                                codePoint == 0xFFFD -> return -1 // Replacement character.
                    }
                    // Code points from 0x10000 up need a surrogate pair, so they add 2.
                    charCount += if (codePoint < 0x10000) 1 else 2
                    index += 2
                }

                byte shr 4 == -0x2 -> { // 1110xxxx = 3 byte UTF-8 sequence.
                    if (index + 2 >= bytes.size) {
                        return when (codePointCount) {
                            endIndex -> charCount
                            // A 3 byte character was truncated.
                            else -> -1
                        }
                    }

                    val b2 = bytes[index + 1].toInt()
                    if (b2 and 0xc0 != 0x80) {
                        return when (codePointCount) {
                            endIndex -> charCount
                            // The second byte doesn't match the pattern 10xxxxxx.
                            else -> -1
                        }
                    }

                    val b3 = bytes[index + 2].toInt()
                    if (b3 and 0xc0 != 0x80) {
                        return when (codePointCount) {
                            endIndex -> charCount
                            // The third byte doesn't match the pattern 10xxxxxx.
                            else -> -1
                        }
                    }

                    // Same folding for three bytes. Example: E2 82 AC decodes to 0x20AC.
                    val codePoint = (byte shl 12) xor (b2 shl 6) xor b3 xor -0x01e080

                    when {
                        codePoint < 0x0000800 -> return if (codePointCount == endIndex) charCount else -1 // Overlarge encoding.
                        codePoint in 0xd800..0xdfff -> return if (codePointCount == endIndex) charCount else -1 // Surrogate.
                    }

                    if (codePointCount++ == endIndex) break@loop // Found the code point limit.
                    when {
                        // Control characters other than line breaks, and the replacement char, are not supported.
                        codePoint != 0x000A && codePoint != 0x000D && // Line breaks are allowed.
                                (codePoint in 0x0000..0x001F || codePoint in 0x007F..0x009F) || // C0 and C1 control.
                                codePoint == 0xFFFD -> return -1 // Replacement character.
                    }
                    charCount += if (codePoint < 0x10000) 1 else 2
                    index += 3
                }

                byte shr 3 == -0x2 -> { // 11110xxx = 4 byte UTF-8 sequence.
                    if (index + 3 >= bytes.size) {
                        return when (codePointCount) {
                            endIndex -> charCount
                            // A 4 byte character was truncated.
                            else -> -1
                        }
                    }

                    val b2 = bytes[index + 1].toInt()
                    if (b2 and 0xc0 != 0x80) {
                        return when (codePointCount) {
                            endIndex -> charCount
                            // The second byte doesn't match the pattern 10xxxxxx.
                            else -> -1
                        }
                    }

                    val b3 = bytes[index + 2].toInt()
                    if (b3 and 0xc0 != 0x80) {
                        return when (codePointCount) {
                            endIndex -> charCount
                            // The third byte doesn't match the pattern 10xxxxxx.
                            else -> -1
                        }
                    }

                    val b4 = bytes[index + 3].toInt()
                    if (b4 and 0xc0 != 0x80) {
                        return when (codePointCount) {
                            endIndex -> charCount
                            // The fourth byte doesn't match the pattern 10xxxxxx.
                            else -> -1
                        }
                    }

                    val codePoint = (byte shl 18) xor
                            (b2 shl 12) xor
                            (b3 shl 6) xor
                            b4 xor
                            // Same folding for four bytes. Example: F0 9F 98 80 decodes to
                            // 0x1F600.
                            0x381f80

                    when {
                        // Leads F5 to F7 decode above 0x10FFFF and are rejected here.
                        codePoint > 0x10ffff -> return if (codePointCount == endIndex) charCount else -1 // Beyond the Unicode range.
                        codePoint in 0xd800..0xdfff -> return if (codePointCount == endIndex) charCount else -1 // Surrogate.
                        codePoint < 0x010000 -> return if (codePointCount == endIndex) charCount else -1 // Overlarge encoding.
                    }

                    if (codePointCount++ == endIndex) break@loop // Found the code point limit.
                    when {
                        // Control characters other than line breaks, and the replacement char, are not supported.
                        codePoint != 0x000A && codePoint != 0x000D && // Line breaks are allowed.
                                (codePoint in 0x0000..0x001F || codePoint in 0x007F..0x009F) || // C0 and C1 control.
                                codePoint == 0xFFFD -> return -1 // Replacement character.
                    }
                    charCount += if (codePoint < 0x10000) 1 else 2
                    index += 4
                }

                else -> { // We expected 2, 3, or 4 bytes but found none of those patterns.
                    // Reached for a continuation byte 10xxxxxx found where a lead byte was
                    // expected, and for leads 11111xxx.
                    if (codePointCount == endIndex) {
                        break@loop
                    }
                    return -1
                }
            }
        }
        // Reached when the input ends or the limit is hit. charCount then covers only the code
        // points before endIndex.
        return charCount
    }

    fun writeTo(
        byteString: ByteString,
        buffer: ByteSink,
        offset: Int,
        byteCount: Int
    ) {
        // The file-level suppression lets this read okio's internal data array directly; bytes
        // from offset up to offset + byteCount are written.
        buffer.write(byteString.data, offset, byteCount)
    }

    /**
     * Accepts either case, so 'a' and 'A' both give 10. Any other char throws
     * IllegalArgumentException.
     */
    private fun parseHexDigit(c: Char) = when (c) {
        in '0'..'9' -> c - '0' + 0
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }

    /**
     * Returns the shared array itself, so writing into it changes the digits for every caller.
     */
    fun hexDigits(): CharArray = HEX_DIGITS

    private val HEX_DIGITS =
        charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
}

/** The lower-case hex digits, '0' to 'f'. */
val hexDigits: CharArray get() = ByteStringUtil.hexDigits()
