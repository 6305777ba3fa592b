/*
 * Works out which rollout stage the running app belongs to by comparing its name with three
 * remotely configured version names. It then uses that stage to choose between the per-stage flags
 * from RemoteConfigValues. Every check calls resolveStaging again and reads fresh remote values,
 * so the results follow the latest config. When the backend is not PROD, most checks return true
 * without consulting the flags.
 */
package app.rollout

import logging.Logger
import solvomex.features.remoteconfig.BackendEnvironment
import solvomex.features.remoteconfig.RolloutStaging

class FeatureGate(
    private val currentAppName: String,
    private val backendEnvironment: BackendEnvironment,
    private val enabled: Boolean,
    private val provider: RemoteConfigValues
) {

    fun resolveStaging(): RolloutStaging {
        val productionVersion = provider.getVersionProduction()
        val betaVersion = provider.getVersionBeta()
        val alphaVersion = provider.getVersionAlpha()

        Logger.log("currentAppName: $currentAppName | version_name_production: $productionVersion | version_name_beta: $betaVersion | version_name_alpha: $alphaVersion")

        // The first match wins. If the production and beta names are equal, the result is
        // PRODUCTION. For example, an app name equal only to the beta name gives BETA, and a name
        // matching none gives UNKNOWN.
        return when (currentAppName) {
            productionVersion -> RolloutStaging.PRODUCTION
            betaVersion -> RolloutStaging.BETA
            alphaVersion -> RolloutStaging.ALPHA
            else -> RolloutStaging.UNKNOWN
        }
    }

    fun isHomezoneRadiusEnabled(): Boolean {
        var result = false
        // This local holds the resolved RolloutStage and shadows the constructor's currentAppName
        // inside this method.
        val currentAppName = resolveStaging()
        val isHomezoneEnabledProd = provider.isHomezoneRadiusEnabledProd()
        val isHomezoneEnabledBeta = provider.isHomezoneRadiusEnabledBeta()
        val isHomezoneEnabledAlpha = provider.isHomezoneRadiusEnabledAlpha()

        // On PROD, the stage's own flag decides, and UNKNOWN gives false. On any other backend,
        // the result is always true.
        if (backendEnvironment == BackendEnvironment.PROD) {
            result = when (currentAppName) {
                RolloutStaging.PRODUCTION -> isHomezoneEnabledProd
                RolloutStaging.BETA -> isHomezoneEnabledBeta
                RolloutStaging.ALPHA -> isHomezoneEnabledAlpha
                else -> false
            }
        } else {
            result = true
        }
        return result
    }

    fun isSetupTriggerEnabled(): Boolean {
        var result = false
        val currentAppName = resolveStaging()
        val isSetupTriggerEnabledProd = provider.isSetupTriggerEnabledProd()
        val isSetupTriggerEnabledBeta = provider.isSetupTriggerEnabledBeta()
        val isSetupTriggerEnabledAlpha = provider.isSetupTriggerEnabledAlpha()

        if (backendEnvironment == BackendEnvironment.PROD) {
            result = when (currentAppName) {
                RolloutStaging.PRODUCTION -> isSetupTriggerEnabledProd
                RolloutStaging.BETA -> isSetupTriggerEnabledBeta
                RolloutStaging.ALPHA -> isSetupTriggerEnabledAlpha
                else -> false
            }
        } else {
            result = true
        }
        return result
    }

    fun isPinPadEnabled(): Boolean {
        // Unlike the other checks, this has no else branch, so a non-PROD backend keeps this
        // initial true.
        var result = true
        val currentAppName = resolveStaging()
        val isPinPadEnabledProd = provider.isPinPadEnabledProd()
        val isPinPadEnabledBeta = provider.isPinPadEnabledBeta()
        val isPinPadEnabledAlpha = provider.isPinPadEnabledAlpha()

        if (backendEnvironment == BackendEnvironment.PROD) {
            // An UNKNOWN stage on PROD turns the pin pad off even though the starting value was
            // true.
            result = when (currentAppName) {
                RolloutStaging.PRODUCTION -> isPinPadEnabledProd
                RolloutStaging.BETA -> isPinPadEnabledBeta
                RolloutStaging.ALPHA -> isPinPadEnabledAlpha
                else -> false
            }
        }

        // This logs every evaluation along with all three stage flags, so the outcome can be
        // traced to the flag that produced it.
        Logger.log("ShouldDisplayPinPad: version: $currentAppName | outcome: $result | flavour: ${backendEnvironment.name} | prodPinPad: $isPinPadEnabledProd | betaPinPad: $isPinPadEnabledBeta | alphaPinPad: $isPinPadEnabledAlpha")
        return result
    }

    /**
     * Returns the constructor flag unchanged; remote config and the stage do not affect it.
     */
    fun isEnabled(): Boolean = enabled

    fun isAutoUnlockEnabled(): Boolean {
        var result = false
        val currentAppName = resolveStaging()
        val isAutoUnlockEnabledProd = provider.isAutoUnlockEnabledProd()
        val isAutoUnlockEnabledBeta = provider.isAutoUnlockEnabledBeta()
        val isAutoUnlockEnabledAlpha = provider.isAutoUnlockEnabledAlpha()

        // Same rule as the other checks: on PROD, a matching stage picks its flag and UNKNOWN
        // gives false; any other backend always gets true.
        if (backendEnvironment == BackendEnvironment.PROD) {
            result = when (currentAppName) {
                RolloutStaging.PRODUCTION -> isAutoUnlockEnabledProd
                RolloutStaging.BETA -> isAutoUnlockEnabledBeta
                RolloutStaging.ALPHA -> isAutoUnlockEnabledAlpha
                else -> false
            }
        } else {
            result = true
        }
        return result
    }
}
