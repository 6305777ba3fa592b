/*
 * Carries the exception behind a failed invite resend as a FeatureFailure.Failure.
 */
package door.results

import app.result.FeatureFailure

data class ResendInviteToDoorFailure(val error: Exception) : FeatureFailure.Failure(error)
