/*
 * Gson-mapped JSON response that carries only an id string.
 */
package fennezo.gluetooth.sdk.v2.hub.models

import com.google.gson.annotations.SerializedName

data class RemoteLockOperationResponseDTO(
    @SerializedName("id")
    val id: String
)
