package app.delivery

import app.result.FeatureFailure

/** Failure when a get delivery request wasn't successful. */
data class GetDeliveryFailure(
    val error: Exception,
) : FeatureFailure.Failure(error)
