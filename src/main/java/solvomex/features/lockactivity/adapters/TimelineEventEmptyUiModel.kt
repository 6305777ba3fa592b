/*
 * Describes an empty timeline entry as a list item whose title is its id.
 */
package solvomex.features.lockactivity.adapters

data class TimelineEventEmptyUiModel(
    val id: String
) : LockActivityItem {
    override fun getItemType(): Int = 3

    override fun getTitle(): String = id

    companion object
}
