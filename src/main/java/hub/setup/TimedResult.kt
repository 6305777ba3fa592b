package hub.setup

import fennezo.gluetooth.sdk.domain.models.HubResponse

/**
 * Pending and Cancelled carry no elapsed time; the other outcomes record milliseconds.
 */
sealed class TimedResult {
    data class Completed(val timeItTookInMs: Long): TimedResult()
    data class Failed(
        val failure: HubResponse.Error.ReasonStatus,
        val timeItTookInMs: Long
    ): TimedResult()
    object Pending: TimedResult()
    object Cancelled: TimedResult()
    data class Timeout(val timeItTookInMs: Long): TimedResult()
}
