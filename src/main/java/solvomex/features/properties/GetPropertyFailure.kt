/*
 * Wraps an exception as a FeatureFailure.Failure, equal only when holding the same exception
 * object.
 */
package solvomex.features.properties

import app.result.FeatureFailure

data class GetPropertyFailure(private val error: Exception) : FeatureFailure.Failure(error)
