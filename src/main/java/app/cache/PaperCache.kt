/*
 * Wraps a Paper book as a cache whose put also records each written key in one index entry, joined
 * by a colon, so clearAll can delete those keys. Every method is synchronized on the instance, so
 * index updates don't interleave.
 */
package app.cache

import android.content.Context
import utils.NullChecks
import io.paperdb.Book
import io.paperdb.Paper

class PaperCache(context: Context) {
    private val book: Book

    init {
        Paper.init(context)
        book = Paper.book()
    }

    @Synchronized
    fun clearAll() {
        book.read<String>(TABLE)
            .takeIf { NullChecks.isNullOrEmpty(it).not() }
            ?.split(SEPARATOR)
            ?.forEach { book.delete(it) }
    }

    @Synchronized
    fun <T> read(key: String): T? = book.read(key)


    @Synchronized
    fun <T> put(key: String, item: T): T {
        book.write(key, item!!)
        var removePointer: String? = key
        val stored = book.read<String>(TABLE)
        // Append the new key to the stored key list, keeping each key once
        if (NullChecks.isNullOrEmpty(stored).not()) {
            // The set drops a key already listed while keeping order: index "a:b" plus key "c"
            // becomes "a:b:c", plus "b" stays "a:b".
            removePointer = stored
                ?.split(SEPARATOR)
                ?.toMutableList()
                ?.toMutableSet()
                ?.also { it.add(key) }
                ?.joinToString(SEPARATOR)
        }
        book.write(TABLE, removePointer!!)
        return item
    }

    companion object {
        private const val TABLE = "book-keys"
        private const val SEPARATOR = ":"
    }
}
