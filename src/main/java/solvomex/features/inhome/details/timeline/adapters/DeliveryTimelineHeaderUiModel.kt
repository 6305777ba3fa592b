/*
 * Header row of the delivery timeline, carrying an id for diffing and a displayed title.
 */
package solvomex.features.inhome.details.timeline.adapters

data class DeliveryTimelineHeaderUiModel(
    override val id: String,
    override val title: String
) : TimelineItem {

    // Headers use view type 0
    override val itemType: Int
        get() = 0

    companion object
}
