/*
 * Maps a hub's JSON response onto nested immutable data classes through Gson's @SerializedName
 * keys. A top-level record carries its id, user, validity window and status, plus a list of
 * per-item results. Each result may hold an error with a reason and the protocol command and
 * response involved.
 */
package fennezo.gluetooth.sdk.v2.hub.models

import com.google.gson.annotations.SerializedName

data class HubResponseDTO(
    @SerializedName("id")
    val id: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("validFrom")
    val validFrom: String,
    @SerializedName("validUntil")
    val validUntil: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("results")
    val results: List<ResultDTO>
) {
    /**
     * Each result's error is nullable, so a result can exist without any error details.
     */
    data class ResultDTO(
        @SerializedName("id")
        val id: String,
        @SerializedName("status")
        val status: String,
        @SerializedName("error")
        val error: Error?
    ) {
        data class Error(
            @SerializedName("reason")
            val reason: String?,
            @SerializedName("protocolErrorDetails")
            val protocolErrorDetails: ProtocolErrorDetails?
        ) {
            /**
             * Both strings are nullable, so either may be absent from the error.
             */
            data class ProtocolErrorDetails(
                @SerializedName("command")
                val command: String?,
                @SerializedName("response")
                val response: String?
            )
        }
    }
}
