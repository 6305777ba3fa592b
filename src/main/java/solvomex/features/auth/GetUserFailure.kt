package solvomex.features.auth

import app.result.FeatureFailure

/**
 * A FeatureFailure.Failure carrying an exception; as a data class, equal exceptions mean equal
 * instances.
 */
data class GetUserFailure(private val error: Exception) : FeatureFailure.Failure(error)
