/*
 * Low-level byte helpers: comparing two byte ranges, checking offset and count against a size,
 * formatting bytes and ints as hex through the imported hexDigits table, and reversing the byte
 * order of Int and Short values.
 */
package app.bytes

import utf8.hexDigits

fun rangeEquals(
    segmentA: ByteArray,
    segmentAPos: Int,
    bytesB: ByteArray,
    bytesBOffset: Int,
    bytesLimit: Int
): Boolean {
    // Compares bytesLimit bytes starting at the two offsets; nothing checks bounds here, so
    // callers must keep both ranges inside their arrays.
    for (i in 0 until bytesLimit) {
        if (segmentA[i + segmentAPos] != bytesB[i + bytesBOffset]) return false
    }
    return true
}

@Throws(ArrayIndexOutOfBoundsException::class)
fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    // (offset or byteCount) is negative when either value is negative; size=10, offset=4,
    // byteCount=7 fails because only 6 bytes remain after the offset.
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}

fun byteToHex(i: Byte): String {
    val buffer = CharArray(2)
    // toInt sign-extends, so the mask keeps only the high nibble: for -1 both digits use index 15.
    buffer[0] = hexDigits[i.toInt() shr 4 and 0xf]
    buffer[1] = hexDigits[i.toInt() and 0xf]
    return String(buffer)
}

fun intToHex(i: Int): String {
    if (i == 0) return "0"

    val buffer = CharArray(8)
    buffer[0] = hexDigits[i shr 28 and 0xf]
    buffer[1] = hexDigits[i shr 24 and 0xf]
    buffer[2] = hexDigits[i shr 20 and 0xf]
    buffer[3] = hexDigits[i shr 16 and 0xf]
    buffer[4] = hexDigits[i shr 12 and 0xf]
    buffer[5] = hexDigits[i shr 8 and 0xf]
    buffer[6] = hexDigits[i shr 4 and 0xf]
    buffer[7] = hexDigits[i and 0xf]

    var start = 0

    while (start < buffer.size && buffer[start] == '0') {
        start++
    }

    return String(buffer, start, buffer.size - start)
}

fun reverseBytesInt(i: Int): Int {
    // Each step masks first and then shifts, so 0x11223344 becomes 0x44332211; ushr stops the top
    // byte from sign-extending.
    return i and 0xff shl 24 or
            (i and -0x1000000 ushr 24) or
            (i and 0xff0000 ushr 8) or
            (i and 0xff00 shl 8)
}

fun reverseBytesShort(s: Short): Short {
    val i = s.toInt() and 0xffff
    return (i and 0xff shl 8 or (i and 0xff00 ushr 8)).toShort()
}
