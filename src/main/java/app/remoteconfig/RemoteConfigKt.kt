/*
 * Gives any FirebaseSource the default Firebase Remote Config instance, and builds Remote Config
 * settings by running an init block on a fresh builder.
 */
package app.remoteconfig

import app.firebase.FirebaseSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

fun FirebaseSource.getRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply { init() }.build()
