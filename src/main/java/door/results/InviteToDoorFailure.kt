/*
 * Carries the exception behind a failed door invite as a FeatureFailure.Failure.
 */
package door.results

import app.result.FeatureFailure

data class InviteToDoorFailure(val error: Exception) : FeatureFailure.Failure(error)
