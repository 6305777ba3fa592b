package solvomex.features.registration

import app.result.Failure

/**
 * Keeps the causing exception and also passes it up to FeatureFailure.
 */
data class ValidatePhoneNumberFailure(val error: Exception) : Failure.FeatureFailure(error)
