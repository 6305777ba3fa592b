/*
 * Models a hub's reply: an outer status plus a nested Result with its own status and an optional
 * Error whose reason and protocol details may each be null.
 */
package fennezo.gluetooth.sdk.domain.models

data class HubResponse(
    val id: String,
    val userId: String,
    val status: Result.ResultStatus,
    val result: HubResponse.Result,
) {
    data class Result(
        val id: String,
        val status: ResultStatus,
        val error: Error?,
    ) {
        enum class ResultStatus {
            PENDING,
            COMPLETED,
            TIMEOUT,
            FAILED,
        }
    }

    data class Error(
        val reason: ReasonStatus?,
        val protocolErrorDetails: ProtocolErrorDetails?,
    ) {
        enum class ReasonStatus {
            UNKNOWN,
            HUB_OFFLINE,
            HUB_BAD_VERSION,
            HUB_FAILED_UNEXPECTED,
            LOCK_DETECTION_ERROR,
            LOCK_CONNECTION_ERROR,
            LOCK_LOGIN_ERROR,
            LOCK_BUSY,
            LOCK_BATTERY_DRAINED,
            LOCK_FAILED_UNEXPECTED,
        }

        data class ProtocolErrorDetails(
            val command: String,
            val response: String,
        )
    }
}
