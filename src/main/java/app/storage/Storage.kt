package app.storage

/**
 * A string key-value store. put and remove report whether the store holds the intended state
 * afterwards.
 */
interface Storage {
    fun get(key: String): String?

    fun put(key: String, value: String): Boolean

    fun remove(key: String): Boolean
}
