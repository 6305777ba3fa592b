package lock

import app.result.FeatureFailure

/**
 * The downloaded lock firmware did not pass validation.
 */
data class FirmwareValidateFailure(val error: Exception) : FeatureFailure.Failure(error)
