package app.userprofile

import app.result.FeatureFailure

/**
 * Distinct FeatureFailure.Failure subtype holding the exception it was given.
 */
data class UpdateCurrentUserEmailFailure(val error: Exception) : FeatureFailure.Failure(error)
