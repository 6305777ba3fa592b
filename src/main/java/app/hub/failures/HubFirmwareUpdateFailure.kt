/*
 * Failure result that wraps the exception from updating hub firmware.
 */
package app.hub.failures

import app.result.FeatureFailure

data class HubFirmwareUpdateFailure(val error: Exception) : FeatureFailure.Failure(error)
