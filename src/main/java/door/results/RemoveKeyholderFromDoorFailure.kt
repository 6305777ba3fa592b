/*
 * Carries the exception behind a failed keyholder removal as a FeatureFailure.Failure.
 */
package door.results

import app.result.FeatureFailure

data class RemoveKeyholderFromDoorFailure(val error: Exception) : FeatureFailure.Failure(error)
