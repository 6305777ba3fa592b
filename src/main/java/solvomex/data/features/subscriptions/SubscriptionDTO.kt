/*
 * Holds the subscription type and activation date as Gson reads them from JSON.
 */
package solvomex.data.features.subscriptions

import com.google.gson.annotations.SerializedName
import java.util.Date

data class SubscriptionDTO(
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("activationDate")
    val activationDate: Date? = null
)
