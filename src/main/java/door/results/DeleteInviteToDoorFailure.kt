/*
 * Carries the exception behind a failed invite deletion as a FeatureFailure.Failure.
 */
package door.results

import app.result.FeatureFailure

data class DeleteInviteToDoorFailure(val error: Exception) : FeatureFailure.Failure(error)
