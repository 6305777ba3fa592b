package app.userprofile

import app.result.FeatureFailure

/**
 * Another FeatureFailure.Failure subtype; equality compares the wrapped exception only.
 */
data class ValidateCurrentUserPhoneNumberFailure(val error: Exception) : FeatureFailure.Failure(error)
