/*
 * Lazily creates one Gson that skips HTML escaping, and toJson serializes any value with it.
 */
package solvomex.core.framework.geofencer

import com.google.gson.Gson
import com.google.gson.GsonBuilder

val gson: Gson by lazy {
    GsonBuilder()
        .disableHtmlEscaping()
        .create()
}

fun Any.toJson(): String {
    return gson.toJson(this)
}
