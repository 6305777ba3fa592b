@file:JvmName("Utf8Probe")

package app.utf8

import okio.Buffer as ByteBuffer

import java.io.EOFException

/**
 * Returns true when the first 16 code points within the first 64 bytes of [source]
 * contain no control characters other than whitespace. A truncated code point counts as not UTF-8.
 */
fun isProbablyUtf8(source: ByteBuffer): Boolean {
  try {
    val prefix = ByteBuffer()
    // At most 64 bytes are copied, so the scan stays bounded; a 10-byte source yields a 10-byte
    // prefix.
    source.copyTo(prefix, 0L, source.size.coerceAtMost(64L))
    for (i in 0 until 16) {
      if (prefix.exhausted()) break
      val codePoint = prefix.readUtf8CodePoint()
      if (Character.isISOControl(/* codePoint= */ codePoint) &&
        !Character.isWhitespace(/* codePoint= */ codePoint)
      ) {
        return false
      }
    }
    return true
  } catch (e: EOFException) {
    return false
  }
}
