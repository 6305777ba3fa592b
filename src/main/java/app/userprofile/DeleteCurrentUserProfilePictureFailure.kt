package app.userprofile

import app.result.FeatureFailure

/**
 * Carries an exception as its own FeatureFailure.Failure subtype for callers to match.
 */
data class DeleteCurrentUserProfilePictureFailure(val error: Exception) : FeatureFailure.Failure(error)
