package app.userprofile

import app.result.FeatureFailure

/**
 * Separate FeatureFailure.Failure subtype, so callers can tell this failure apart.
 */
data class UpdateCurrentUserPasswordFailure(val error: Exception) : FeatureFailure.Failure(error)
