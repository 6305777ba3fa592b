/*
 * Gson-mapped hub request body: a validity window given as two strings and a list of commands,
 * each pairing a command string with a lock UUID.
 */
package fennezo.gluetooth.sdk.v2.hub.models

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class HubRequestDTO(
    @SerializedName("validFrom") val validFrom: String,
    @SerializedName("validUntil") val validUntil: String,
    @SerializedName("commands") val commands: List<CommandDTO>
) {
    data class CommandDTO(
        @SerializedName("command") val command: String,
        @SerializedName("lockId") val lockId: UUID
    )
}
