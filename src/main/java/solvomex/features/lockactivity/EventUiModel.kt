/*
 * Holds one lock event for the activity list, giving the adapter item type 2 and its id as title.
 */
package solvomex.features.lockactivity

import java.util.Date
import solvomex.features.lockactivity.adapters.LockActivityItem

internal data class EventUiModel(
    val id: String,
    val name: String,
    val iconRes: Int,
    val date: Date,
    var timelineViewType: Int = 0
) : LockActivityItem {
    override fun getItemType(): Int = 2

    override fun getTitle(): String = id

    companion object
}
