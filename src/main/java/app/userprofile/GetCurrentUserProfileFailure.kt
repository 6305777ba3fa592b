package app.userprofile

import app.result.FeatureFailure

/**
 * Wraps an exception in a distinct FeatureFailure.Failure type for matching.
 */
data class GetCurrentUserProfileFailure(val error: Exception) : FeatureFailure.Failure(error)
