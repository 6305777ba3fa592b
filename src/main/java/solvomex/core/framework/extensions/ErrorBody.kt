/*
 * Gson shape of an API error response, with every field nullable and defaulting to null.
 */
package solvomex.core.framework.extensions

import com.google.gson.annotations.SerializedName

data class ErrorBody(
    @SerializedName("code")
    val code: Int? = null,
    @SerializedName("status")
    private val status: Int? = null,
    @SerializedName("detail")
    val detail: String? = null,
)
