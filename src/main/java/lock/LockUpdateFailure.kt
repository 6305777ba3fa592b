package lock

import app.result.FeatureFailure

/**
 * Updating a lock's details or capabilities failed.
 */
data class LockUpdateFailure(val error: Exception) : FeatureFailure.Failure(error)
