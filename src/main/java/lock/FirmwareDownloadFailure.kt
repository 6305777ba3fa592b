package lock

import app.result.FeatureFailure

/**
 * Downloading the lock's firmware failed.
 */
data class FirmwareDownloadFailure(val error: Exception) : FeatureFailure.Failure(error)
