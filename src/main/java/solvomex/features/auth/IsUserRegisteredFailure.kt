package solvomex.features.auth

import app.result.FeatureFailure

/**
 * Passes the given exception to FeatureFailure.Failure; data class equality compares that
 * exception.
 */
data class IsUserRegisteredFailure(private val error: Exception) : FeatureFailure.Failure(error)
