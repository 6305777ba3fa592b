/*
 * Holds one delivery's timeline as Gson reads it from JSON: who sent it, the recipient, the
 * partner, when it was created and its ordered events.
 */
package solvomex.data.features.deliveries

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The JSON key partner fills deliveryPartner, and every property defaults to null when its key is
 * absent.
 */
data class DeliveryTimelineDTO(
  @SerializedName("id")
  val id: String? = null,

  @SerializedName("userId")
  val userId: String? = null,

  @SerializedName("recipient")
  val recipient: DeliveryUserDTO? = null,

  @SerializedName("partner")
  val deliveryPartner: DeliveryPartnerDTO? = null,

  @SerializedName("createdDate")
  val createdDate: Date? = null,

  @SerializedName("events")
  val events: List<DeliveryTimelineEventDTO>? = null,
)
