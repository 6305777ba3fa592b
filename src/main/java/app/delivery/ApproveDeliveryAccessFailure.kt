package app.delivery

import app.result.FeatureFailure

/** Failure when an approve delivery access request wasn't successful. */
data class ApproveDeliveryAccessFailure(
    val error: Exception,
) : FeatureFailure.Failure(error)
