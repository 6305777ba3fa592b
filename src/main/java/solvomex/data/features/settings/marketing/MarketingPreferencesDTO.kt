/*
 * Gson-bound shape of communication preferences as the API sends them; every field is nullable, so
 * a missing JSON key leaves it null.
 */
package solvomex.data.features.settings.marketing

import com.google.gson.annotations.SerializedName

data class MarketingPreferencesDTO(
    @SerializedName("email") val email: Boolean? = null,
    @SerializedName("text") val textMessages: Boolean? = null,
    @SerializedName("push") val pushNotifications: Boolean? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("platform") val platform: String? = null
)
