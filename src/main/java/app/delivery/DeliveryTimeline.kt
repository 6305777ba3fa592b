/*
 * Groups a delivery's recipient, partner, creation date and timeline events; every field defaults
 * to null, so any may be absent.
 */
package app.delivery

import java.util.Date

import app.lock.model.Keyholder

import solvomex.features.deliveries.DeliveryTimelineEvent

data class DeliveryTimeline(
  val id: String? = null,
  val userId: String? = null,
  val recipient: Keyholder? = null,
  val deliveryPartner: DeliveryPartner? = null,
  val createdDate: Date? = null,
  val events: List<DeliveryTimelineEvent>? = null,
)
