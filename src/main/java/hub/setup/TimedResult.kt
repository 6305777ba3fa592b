/*
 * Describes the outcome of a timed hub operation, which can be completed, failed with the hub's
 * reason status, timed out, pending or cancelled.
 */
package hub.setup

import fennezo.gluetooth.sdk.domain.models.HubResponse

sealed class TimedResult {
    data class Completed(val durationMillis: Long): TimedResult()
    data class Failed(
        val status: HubResponse.Error.ReasonStatus,
        val durationMillis: Long
    ): TimedResult()
    /**
     * Pending and Cancelled carry no duration.
     */
    object Pending: TimedResult()
    object Cancelled: TimedResult()
    data class Timeout(val durationMillis: Long): TimedResult()
}
