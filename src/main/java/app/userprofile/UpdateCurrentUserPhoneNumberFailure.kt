package app.userprofile

import app.result.FeatureFailure

/**
 * Wraps the given exception as its own FeatureFailure.Failure data class.
 */
data class UpdateCurrentUserPhoneNumberFailure(val error: Exception) : FeatureFailure.Failure(error)
