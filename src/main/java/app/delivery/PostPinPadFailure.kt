/*
 * Wraps a caught exception as its own FeatureFailure.Failure type.
 */
package app.delivery

import app.result.FeatureFailure

data class PostPinPadFailure(private val error: Exception) : FeatureFailure.Failure(error)
