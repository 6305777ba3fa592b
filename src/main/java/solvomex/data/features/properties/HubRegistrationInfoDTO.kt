/*
 * Maps hub registration JSON through Gson to an id, a broker address and port, and login
 * credentials; brokerPort stays a String, and every field may be null.
 */
package solvomex.data.features.properties

import com.google.gson.annotations.SerializedName

data class HubRegistrationInfoDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("brokerAddress")
    val brokerAddress: String? = null,
    @SerializedName("brokerPort")
    val brokerPort: String? = null,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("password")
    val password: String? = null,
)
