/*
 * Describes a timeline header list item whose private title is exposed only through getTitle.
 */
package solvomex.features.lockactivity.adapters

data class TimelineHeaderUiModel(
    val id: String,
    private val title: String
) : LockActivityItem {
    override fun getItemType(): Int = 1

    override fun getTitle(): String = title

    companion object
}
