// Stand-in for Firebase Remote Config (firebase-config is not served by any registry). The app sets
// no in-app defaults and no Firebase server can be reached: a key reads as the value published in
// [FirebaseRemoteConfig.published] (what the Remote Config console would serve; tests publish
// there), else as Remote Config's own static default ("" and false); fetchAndActivate and
// setConfigSettingsAsync succeed at once.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig internal constructor() {
    /** The values published for the app, by key. */
    val published = mutableMapOf<String, Any>()

    fun getString(key: String): String = published[key]?.toString() ?: ""

    fun getBoolean(key: String): Boolean = published[key] == true

    /** Completes with false: nothing new was activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    /** Nothing is fetched, so the fetch interval has nothing to pace. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    companion object {
        val instance: FirebaseRemoteConfig by lazy { FirebaseRemoteConfig() }
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        private var minimumFetchIntervalInSeconds = 43200L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = apply { minimumFetchIntervalInSeconds = seconds }

        fun build() = FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds)
    }
}
