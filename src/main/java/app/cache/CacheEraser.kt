/*
 * Clears the paper cache when given a version number above the one saved in SharedPreferences,
 * recording the new number before clearing.
 */
package app.cache

import android.content.SharedPreferences
import logging.Logger

class CacheEraser(private val store: PaperCache, private val prefs: SharedPreferences) {
    fun clearIfOutdated(newVersion: Long) {
        if (isNewerVersion(newVersion)) {
            storeVersion(newVersion)
            store.clearAll()

            Logger.log("CacheEraser: cache cleared because there's a new version: $newVersion")
        }
    }

    /**
     * A missing key reads as 0, so any positive version counts as newer on first run.
     */
    fun getStoredVersion() = prefs.getLong(CACHE_VERISON_KEY, 0)

    fun storeVersion(version: Long) {
        prefs
            .edit()
            .putLong(CACHE_VERISON_KEY, version)
            .commit()
    }

    fun isNewerVersion(newVersion: Long) = (newVersion > getStoredVersion())

    companion object {
        private const val CACHE_VERISON_KEY = "CURRENT_VERSION_KEY"
    }
}
