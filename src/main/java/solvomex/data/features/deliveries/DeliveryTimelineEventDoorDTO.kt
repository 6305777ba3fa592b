/*
 * Gson model for the door named in a timeline event, with its result text.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName

data class DeliveryTimelineEventDoorDTO(
  @SerializedName("id")
  val id: String? = null,

  @SerializedName("name")
  val name: String? = null,

  @SerializedName("result")
  val result: String? = null,
)
