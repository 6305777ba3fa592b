/*
 * Carries the id returned for a phone number validation.
 */
package solvomex.data.features.profile

import com.google.gson.annotations.SerializedName

data class PhoneNumberValidationDTO(
    @SerializedName("id")
    val id: String? = null,
)
