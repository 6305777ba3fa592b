/*
 * Holds the version and url that Gson reads; either may be null.
 */
package solvomex.data.features.privacypolicy

import com.google.gson.annotations.SerializedName

data class PrivacyPolicyDTO(

    @SerializedName("version")
    val version: Int? = null,

    @SerializedName("url")
    val url: String? = null
)
