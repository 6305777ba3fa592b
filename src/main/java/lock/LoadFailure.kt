package lock

import app.result.FeatureFailure

/**
 * Loading a lock's details failed.
 */
data class LoadFailure(val error: Exception) : FeatureFailure.Failure(error)
