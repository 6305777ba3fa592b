/*
 * Gson model for a video on a timeline event; the JSON key videoDate fills eventDate.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName
import java.util.Date

data class DeliveryTimelineEventVideoDTO(
  @SerializedName("name")
  val name: String? = null,

  @SerializedName("videoDate")
  val eventDate: Date? = null,
)
