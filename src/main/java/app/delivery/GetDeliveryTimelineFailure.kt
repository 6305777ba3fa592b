package app.delivery

import app.result.FeatureFailure

/** Failure when a get delivery timeline request wasn't successful. */
data class GetDeliveryTimelineFailure(val error: Exception) : FeatureFailure.Failure(error)
