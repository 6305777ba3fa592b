/*
 * Holds key-value pairs in a HashMap for the object's lifetime, with every operation synchronized
 * on the instance.
 */
package app.storage

open class MemoryStorage : Storage {

    private var store: HashMap<String, String> = HashMap()

    @Synchronized
    override fun get(key: String): String? {
        return store[key]
    }

    @Synchronized
    override fun put(key: String, value: String): Boolean {
        store[key] = value
        return true
    }

    @Synchronized
    override fun remove(key: String): Boolean {
        store.remove(key)
        // This returns true even when the key was never present.
        return (!store.containsKey(key))
    }
}
