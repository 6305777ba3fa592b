/*
 * Failure result that wraps the exception from fetching all hubs.
 */
package app.hub.failures

import app.result.FeatureFailure

data class GetAllHubsFailure(val error: Exception) : FeatureFailure.Failure(error)
