/*
 * Wraps a marketing-preferences load exception as a feature failure.
 */
package solvomex.features.settings.marketing

import app.result.FeatureFailure

data class GetMarketingPreferencesFailure(val error: Exception) : FeatureFailure.Failure(error)
