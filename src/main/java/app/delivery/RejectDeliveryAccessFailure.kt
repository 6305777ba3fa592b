/*
 * A distinct FeatureFailure.Failure type that only carries its exception.
 */
package app.delivery

import app.result.FeatureFailure

data class RejectDeliveryAccessFailure(private val error: Exception) : FeatureFailure.Failure(error)
