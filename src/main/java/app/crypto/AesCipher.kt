/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the first 16 bytes
 * of the password's SHA-256 hash as the key. encrypt puts a fresh random 16-byte IV in front of
 * the cipher text and hex-encodes the result. decrypt hex-decodes its input, splits off that IV
 * and reverses the cipher. The two public methods undo each other only because they share this
 * byte layout and key derivation.
 */
package app.crypto

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCipher() {

    /**
     * bytesToHex always emits uppercase digits, while hexToBytes accepts either case because it
     * parses with toInt(16).
     */
    private val hexDigits = "0123456789ABCDEF"

    // Input layout: 16-byte IV followed by the AES/CBC cipher text
    private fun decryptToString(password: String, bytes: ByteArray): String {
        val iv = ByteArray(16)
        // Input shorter than 16 bytes makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(bytes, 0, iv, 0, iv.size)
        val encryptionSpec = IvParameterSpec(iv)

        // For example, 48 decoded bytes leave a 32-byte cipher text after the IV.
        val messageLength = bytes.size - iv.size
        val message = ByteArray(messageLength)
        System.arraycopy(bytes, iv.size, message, 0, messageLength)

        val keyBytes = ByteArray(16)

        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(password.toByteArray())
        // Only 16 of the 32 digest bytes are kept, so the key is AES-128.
        System.arraycopy(messageDigest.digest(), 0, keyBytes, 0, keyBytes.size)
        val key = SecretKeySpec(keyBytes, "AES")

        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

        cipher.init(Cipher.DECRYPT_MODE, key, encryptionSpec)
        // A cipher text whose length is not a multiple of 16 fails here with
        // IllegalBlockSizeException.
        val decryptedData = cipher.doFinal(message)
        return String(decryptedData)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    private fun encryptToBytes(password: String, plainText: String): ByteArray {
        val plainTextBytes = plainText.toByteArray()
        val iv = ByteArray(16)
        val random = SecureRandom()
        // A new IV on each call means the same text and password give a different output every
        // time.
        random.nextBytes(iv)
        val encryptionSpec = IvParameterSpec(iv)
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(password.toByteArray(charset("UTF-8")))
        val keyBytes = ByteArray(16)
        System.arraycopy(messageDigest.digest(), 0, keyBytes, 0, keyBytes.size)
        val key = SecretKeySpec(keyBytes, "AES")
        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

        cipher.init(Cipher.ENCRYPT_MODE, key, encryptionSpec)
        val cipherText = cipher.doFinal(plainTextBytes)
        // For example, a 5-byte plain text pads to one 16-byte block, so the message is 32 bytes
        // and the hex string is 64 characters.
        val message = ByteArray(iv.size + cipherText.size)
        System.arraycopy(iv, 0, message, 0, iv.size)
        System.arraycopy(cipherText, 0, message, iv.size, cipherText.size)

        return message
    }

    private fun hexToBytes(hex: String): ByteArray {
        // Integer division drops a trailing odd character: "ABC" yields one byte, taken from "AB".
        val result = ByteArray(hex.length / 2)
        (0 until result.size).forEach {
            val value = hex.substring(it * 2, (it * 2) + 2)
            // "FF" parses to 255, and toByte wraps it to -1. Any non-hex pair throws
            // NumberFormatException.
            result[it] = value.toInt(16).toByte()
        }
        return result
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val result = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            // Masking maps negative bytes into 0..255, so -1 becomes 255 and is written as "FF".
            val current = bytes[i].toInt() and 0xFF
            result[i * 2 + 0] = hexDigits[current shr 4]
            result[i * 2 + 1] = hexDigits[current and 0x0F]
        }
        return String(result)
    }

    fun decrypt(password: String, hexEncryptedText: String) = decryptToString(password, hexToBytes(hexEncryptedText))

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(password: String, plainText: String) = bytesToHex(encryptToBytes(password, plainText))
}
