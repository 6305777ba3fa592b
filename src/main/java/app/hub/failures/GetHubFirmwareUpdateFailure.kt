/*
 * Failure result that wraps the exception from fetching hub firmware update information.
 */
package app.hub.failures

import app.result.FeatureFailure

data class GetHubFirmwareUpdateFailure(val error: Exception) : FeatureFailure.Failure(error)
