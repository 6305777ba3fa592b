/*
 * Gson model for a delivery participant's name, icon URL and current-user flag.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName

/**
 * A missing isCurrentUser key leaves null, not false.
 */
data class DeliveryUserDTO(
  @SerializedName("firstName")
  val firstName: String? = null,

  @SerializedName("iconUrl")
  val iconUrl: String? = null,

  @SerializedName("isCurrentUser")
  val isCurrentUser: Boolean? = null,
)
