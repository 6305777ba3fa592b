/*
 * Failure result that wraps the exception from pairing a hub with a lock.
 */
package app.hub.failures

import app.result.FeatureFailure

data class PairHubWithLockFailure(val error: Exception) : FeatureFailure.Failure(error)
