/*
 * Carries the exception behind a failed permissions update as a FeatureFailure.Failure.
 */
package door.results

import app.result.FeatureFailure

data class PermissionsUpdateFailure(val error: Exception) : FeatureFailure.Failure(error)
