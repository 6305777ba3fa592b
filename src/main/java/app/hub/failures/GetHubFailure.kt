/*
 * Failure result that wraps the exception from fetching one hub.
 */
package app.hub.failures

import app.result.FeatureFailure

data class GetHubFailure(val error: Exception) : FeatureFailure.Failure(error)
