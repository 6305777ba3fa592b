package lock

import app.result.FeatureFailure

/**
 * Fetching the lock's firmware update failed.
 */
data class FirmwareGetFailure(val error: Exception) : FeatureFailure.Failure(error)
