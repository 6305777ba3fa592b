/*
 * Gson maps JSON "id" to registrationId, and either field may be absent.
 */
package solvomex.data.features.registration

import com.google.gson.annotations.SerializedName

data class RegistrationDTO(
    @SerializedName("id") val registrationId: String? = null,
    @SerializedName("validationId") val validationId: String? = null,
)
