package app.delivery

import app.result.FeatureFailure

/** Failure when a get video url for delivery request wasn't successful. */
data class GetVideoUrlForDeliveryFailure(
    val error: Exception,
) : FeatureFailure.Failure(error)
