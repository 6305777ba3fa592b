/*
 * Lists lock actions, each with a description equal to its constant name; fromText maps that exact
 * text back and throws NullPointerException on any other text, including a change of case.
 */
package fennezo.gluetooth.sdk.domain.features.lock

enum class LockOperation(val description: String) {
    LOCK(description = "LOCK"),
    UNLOCK(description = "UNLOCK"),

    REMOTE_LOCK(description = "REMOTE_LOCK"),
    REMOTE_UNLOCK(description = "REMOTE_UNLOCK"),

    LATCH(description = "LATCH"),
    UNLATCH(description = "UNLATCH"),

    REMOTE_LATCH(description = "REMOTE_LATCH"),
    REMOTE_UNLATCH(description = "REMOTE_UNLATCH"),

    AUTO_UNLOCK(description = "AUTO_UNLOCK"),
    AUTO_LOCK(description = "AUTO_LOCK");

    companion object {
        private val map = LockOperation.values().associateBy(LockOperation::description)
        fun fromText(string: String) = map[string]!!
    }
}
