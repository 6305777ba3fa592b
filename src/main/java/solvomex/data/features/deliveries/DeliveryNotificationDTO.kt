/*
 * Gson-read notification holding only a uri, null when absent.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName

data class DeliveryNotificationDTO(
    @SerializedName("uri")
    val uri: String? = null,
)
