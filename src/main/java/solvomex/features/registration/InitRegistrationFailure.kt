/*
 * Wraps an exception in its own FeatureFailure.Failure subtype, handing it to the parent.
 */
package solvomex.features.registration

import app.result.FeatureFailure

data class InitRegistrationFailure(val error: Exception) : FeatureFailure.Failure(error)
