/*
 * Checks a file against an expected checksum. It streams the file through the named MessageDigest
 * in 8 KB chunks and compares the lowercase hex result without regard to case.
 */
package checksum

import java.io.File
import java.security.MessageDigest
import solvomex.data.core.framework.filemanager.checksum.ChecksumValidator

class ChecksumValidatorImpl : ChecksumValidator {
    override fun validate(filePath: String, expectedChecksum: String, algorithm: ChecksumValidator.Algorithm): Boolean {
        val digest = MessageDigest.getInstance(algorithm.digestName)
        File(filePath).inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        // Each byte becomes two hex digits (byte 0x0A gives "0a"), so a 32-byte digest gives 64
        // characters.
        val actual = digest.digest().joinToString("") { "%02x".format(it) }
        return actual.equals(expectedChecksum, ignoreCase = true)
    }
}
