/*
 * Gives typed access to Firebase Remote Config keys. There are three version-name strings, plus
 * one boolean per rollout stage for each of four features. Every getter reads the current value on
 * each call, so changes are seen once the config is activated. A key with no remote or default
 * value yields the library's static default, which is false for booleans.
 */
package app.rollout

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class RemoteConfigValues(private val remoteConfig: FirebaseRemoteConfig) {

    /**
     * The stage lookup in FeatureGate compares these version names with the app name for an exact
     * match.
     */
    fun getVersionAlpha(): String = remoteConfig.getString("version_name_alpha")

    fun getVersionBeta(): String = remoteConfig.getString("version_name_beta")

    fun getVersionProduction(): String = remoteConfig.getString("version_name_production")

    fun isAutoUnlockEnabledAlpha(): Boolean = remoteConfig.getBoolean("auto_unlock_enabled_alpha")

    fun isAutoUnlockEnabledBeta(): Boolean = remoteConfig.getBoolean("auto_unlock_enabled_beta")

    fun isAutoUnlockEnabledProd(): Boolean = remoteConfig.getBoolean("auto_unlock_enabled_prod")

    fun isHomezoneRadiusEnabledAlpha(): Boolean = remoteConfig.getBoolean("auto_unlock_setup_custom_homezone_radius_enabled_alpha")

    fun isHomezoneRadiusEnabledBeta(): Boolean = remoteConfig.getBoolean("auto_unlock_setup_custom_homezone_radius_enabled_beta")

    fun isHomezoneRadiusEnabledProd(): Boolean = remoteConfig.getBoolean("auto_unlock_setup_custom_homezone_radius_enabled_prod")

    fun isSetupTriggerEnabledAlpha(): Boolean = remoteConfig.getBoolean("auto_unlock_setup_trigger_enabled_alpha")

    fun isSetupTriggerEnabledBeta(): Boolean = remoteConfig.getBoolean("auto_unlock_setup_trigger_enabled_beta")

    fun isSetupTriggerEnabledProd(): Boolean = remoteConfig.getBoolean("auto_unlock_setup_trigger_enabled_prod")

    fun isPinPadEnabledAlpha(): Boolean = remoteConfig.getBoolean("pin_pad_enabled_alpha")

    fun isPinPadEnabledBeta(): Boolean = remoteConfig.getBoolean("pin_pad_enabled_beta")

    fun isPinPadEnabledProd(): Boolean = remoteConfig.getBoolean("pin_pad_enabled_prod")
}
