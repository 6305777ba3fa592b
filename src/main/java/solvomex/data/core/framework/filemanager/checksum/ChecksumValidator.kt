package solvomex.data.core.framework.filemanager.checksum

interface ChecksumValidator {
    /**
     * True when the digest of the file at filePath, written in hex, equals expectedChecksum
     * (letter case aside).
     */
    fun validate(filePath: String, expectedChecksum: String, algorithm: Algorithm): Boolean

    enum class Algorithm(val digestName: String) {
        MD5("MD5")
    }
}
