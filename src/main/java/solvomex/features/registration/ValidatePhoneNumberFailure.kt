/*
 * Wraps a phone number validation exception as a feature failure.
 */
package solvomex.features.registration

import app.result.FeatureFailure

data class ValidatePhoneNumberFailure(val error: Exception) : FeatureFailure.Failure(error)
