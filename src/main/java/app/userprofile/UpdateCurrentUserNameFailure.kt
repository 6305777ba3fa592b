package app.userprofile

import app.result.FeatureFailure

/**
 * Holds an exception and passes it to FeatureFailure.Failure's constructor.
 */
data class UpdateCurrentUserNameFailure(val error: Exception) : FeatureFailure.Failure(error)
