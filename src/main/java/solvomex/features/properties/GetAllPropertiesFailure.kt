/*
 * Wraps the exception from loading the property list as a FeatureFailure.Failure for
 * handleFailure.
 */
package solvomex.features.properties

import app.result.FeatureFailure

data class GetAllPropertiesFailure(private val error: Exception) : FeatureFailure.Failure(error)
