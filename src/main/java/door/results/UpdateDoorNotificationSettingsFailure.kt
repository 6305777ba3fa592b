/*
 * Carries the exception behind a failed notification settings update as a FeatureFailure.Failure.
 */
package door.results

import app.result.FeatureFailure

data class UpdateDoorNotificationSettingsFailure(val error: Exception) : FeatureFailure.Failure(error)
