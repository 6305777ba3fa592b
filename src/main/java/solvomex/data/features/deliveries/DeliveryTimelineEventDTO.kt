/*
 * Describes one timeline event read by Gson: its type, any error text, when it happened, a door
 * outcome and videos.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Nested door and videos are null rather than empty when missing.
 */
data class DeliveryTimelineEventDTO(
  @SerializedName("type")
  val type: String? = null,

  @SerializedName("error")
  val error: String? = null,

  @SerializedName("eventDate")
  val eventDate: Date? = null,

  @SerializedName("door")
  val door: DeliveryTimelineEventDoorDTO? = null,

  @SerializedName("videos")
  val videos: List<DeliveryTimelineEventVideoDTO>? = null,
)
