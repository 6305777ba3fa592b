// Stand-in for Firebase Remote Config (firebase-config is not served by any registry). The app sets
// no in-app defaults and no server can be reached, so every key reads as Remote Config's own static
// default ("" and false); fetchAndActivate and setConfigSettingsAsync succeed at once.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig internal constructor() {
    fun getString(key: String): String = ""

    fun getBoolean(key: String): Boolean = false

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
