package app.delivery

import app.result.FeatureFailure

/** Failure when a get all deliveries request wasn't successful. */
data class GetAllDeliveriesFailure(
    val error: Exception,
) : FeatureFailure.Failure(error)
