/*
 * Wraps an Exception as a FeatureFailure for subscription-loading errors.
 */
package solvomex.features.subscriptions

import app.result.FeatureFailure

data class GetCurrentUserSubscriptionFailure(val error: Exception) : FeatureFailure.Failure(error)
