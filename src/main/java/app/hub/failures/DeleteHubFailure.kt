/*
 * Failure result that wraps the exception from deleting a hub.
 */
package app.hub.failures

import app.result.FeatureFailure

data class DeleteHubFailure(val error: Exception) : FeatureFailure.Failure(error)
