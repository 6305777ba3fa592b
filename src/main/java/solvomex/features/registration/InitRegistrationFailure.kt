package solvomex.features.registration

import app.result.Failure

/**
 * Wraps the exception raised while starting registration.
 */
data class InitRegistrationFailure(val error: Exception) : Failure.FeatureFailure(error)
