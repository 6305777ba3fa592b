/*
 * Wraps a marketing-preferences update exception as a feature failure.
 */
package solvomex.features.settings.marketing

import app.result.FeatureFailure

data class UpdateMarketingPreferencesFailure(val error: Exception) : FeatureFailure.Failure(error)
