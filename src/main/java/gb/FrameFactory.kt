package gb

/**
 * Base of the lock and hub frame builders: every reply carries a 3-byte challenge, and the next
 * frame sent carries the latest one received (zeros before the first reply).
 */
open class FrameFactory {
    @Volatile
    private var challenge: ByteArray = ByteArray(3)

    fun challenge(): ByteArray = challenge.copyOf()

    fun updateChallenge(challenge: ByteArray) {
        this.challenge = challenge.copyOf()
    }
}
