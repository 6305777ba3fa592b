/*
 * Wraps an exception as a feature failure for the privacy policy.
 */
package app.privacy

import app.result.FeatureFailure

data class GetPrivacyPolicyFailure(val error: Exception) : FeatureFailure.Failure(error)
