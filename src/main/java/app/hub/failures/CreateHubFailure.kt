/*
 * Failure result that wraps the exception from creating a hub.
 */
package app.hub.failures

import app.result.FeatureFailure

data class CreateHubFailure(val error: Exception) : FeatureFailure.Failure(error)
