// Stand-in for the secure key-value store library that SecureUserDetails keeps the signed-in
// user's id and password in (the library is not served by any registry). Only the members the app
// calls: it keeps the values in the app's private preferences, unencrypted; the key and the
// options given to the builder are taken and not used.
package securestore

import android.content.Context
import android.content.SharedPreferences

class SecureStore private constructor(private val preferences: SharedPreferences) {

    /** The stored value, or an empty string when the key holds none. */
    fun getString(key: String): String = preferences.getString(key, null) ?: ""

    inner class Editor {
        private val editor = preferences.edit()

        fun putString(key: String, value: String): Editor = apply { editor.putString(key, value) }

        fun remove(key: String): Editor = apply { editor.remove(key) }

        fun commit(): Boolean = editor.commit()
    }

    sealed class Storage {
        abstract fun preferences(): SharedPreferences

        class ContextStorage(private val context: Context) : Storage() {
            override fun preferences(): SharedPreferences =
                context.getSharedPreferences("secure_store", Context.MODE_PRIVATE)
        }
    }

    class Builder {
        private var storage: Storage? = null

        fun withOption(option: Boolean): Builder = this

        fun withOptions(first: Boolean, second: Boolean): Builder = this

        fun withKey(key: String): Builder = this

        fun withStorage(storage: Storage): Builder = apply { this.storage = storage }

        fun build(): SecureStore =
            SecureStore(checkNotNull(storage) { "SecureStore needs a storage" }.preferences())
    }
}
