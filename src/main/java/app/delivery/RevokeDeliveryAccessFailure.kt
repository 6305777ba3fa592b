/*
 * Another FeatureFailure.Failure type whose only state is the wrapped exception.
 */
package app.delivery

import app.result.FeatureFailure

data class RevokeDeliveryAccessFailure(private val error: Exception) : FeatureFailure.Failure(error)
