/*
 * Orders timeline events by eventDate, oldest first, and places events with no date before all
 * dated ones.
 */
package solvomex.features.inhome.details.timeline

class DeliveryTimelineEventDateComparator : Comparator<DeliveryTimelineEventUiModel> {

    override fun compare(o1: DeliveryTimelineEventUiModel, o2: DeliveryTimelineEventUiModel) =
        compareValues(o1.eventDate?.time, o2.eventDate?.time)
}
