package lock

import app.result.FeatureFailure

/**
 * Removing a lock failed.
 */
data class DeleteLockFailure(val error: Exception) : FeatureFailure.Failure(error)
