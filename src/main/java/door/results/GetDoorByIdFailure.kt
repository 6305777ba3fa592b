/*
 * Carries the exception behind a failed door lookup by id as a FeatureFailure.Failure.
 */
package door.results

import app.result.FeatureFailure

data class GetDoorByIdFailure(val error: Exception) : FeatureFailure.Failure(error)
