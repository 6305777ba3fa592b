/*
 * Wraps an id and its keyholder rows as a lock activity item whose title is the id and whose item
 * type is always 0.
 */
package solvomex.features.keyowners.keyholders

import solvomex.features.keyowners.keyholders.adapters.KeyholderListItem
import solvomex.features.lockactivity.adapters.LockActivityItem

data class KeyholderListUiModel(val id: String, val keyholders: List<KeyholderListItem>) : LockActivityItem {
    override fun getTitle(): String = id

    override fun getItemType(): Int = 0

    companion object
}
