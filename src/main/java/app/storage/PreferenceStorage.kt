/*
 * Backs Storage with a private SharedPreferences file named by the caller; each write is committed
 * synchronously and its boolean result is returned.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences

open class PreferenceStorage: Storage {

    private val prefs: SharedPreferences

    constructor(context: Context, prefsFileName: String) {
        prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
    }

    @Synchronized
    override fun get(key: String): String? {
        // The null default makes a missing key yield null, as the other Storage classes do.
        return prefs.getString(key, null)
    }

    @Synchronized
    override fun put(key: String, value: String): Boolean {
        return prefs.edit().putString(key, value).commit()
    }

    @Synchronized
    override fun remove(key: String): Boolean {
        return prefs.edit().remove(key).commit()
    }
}
