package lock

import app.result.FeatureFailure

/**
 * Registering a lock with the backend failed.
 */
data class LockRegisterFailure(val cause: Exception) : FeatureFailure.Failure(cause)
