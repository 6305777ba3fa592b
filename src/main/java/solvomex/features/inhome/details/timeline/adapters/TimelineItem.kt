package solvomex.features.inhome.details.timeline.adapters

/**
 * itemType distinguishes row kinds; title is non-null for every item; id matches rows across list
 * updates.
 */
interface TimelineItem {

    val id: Any?

    val itemType: Int

    val title: String
}
