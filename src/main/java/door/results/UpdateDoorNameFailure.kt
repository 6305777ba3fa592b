/*
 * Carries the exception behind a failed door rename as a FeatureFailure.Failure.
 */
package door.results

import app.result.FeatureFailure

data class UpdateDoorNameFailure(val error: Exception) : FeatureFailure.Failure(error)
