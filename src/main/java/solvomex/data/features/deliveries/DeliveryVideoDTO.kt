/*
 * Gson model whose JSON key link fills authenticatedVideoUrl.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName

data class DeliveryVideoDTO(
  @SerializedName("link")
  val authenticatedVideoUrl: String? = null,
)
