/*
 * Matches detail rows by type alone, so each type should appear once per list; switch rows compare
 * only their switched flag, other rows compare hash codes.
 */
package solvomex.features.settings.manage.base.adapters

import androidx.recyclerview.widget.DiffUtil

fun createDiffCallback(): DiffUtil.ItemCallback<DetailsListItem> = object : DiffUtil.ItemCallback<DetailsListItem>() {

    override fun areContentsTheSame(oldItem: DetailsListItem, newItem: DetailsListItem): Boolean =
        oldItem.type == newItem.type && if (oldItem is DetailsListItem.SwitchActionItem && newItem is DetailsListItem.SwitchActionItem) {
            // Label or value changes on a switch row alone do not count as a content change.
            oldItem.switched == newItem.switched
        } else {
            oldItem.hashCode() == newItem.hashCode()
        }

    override fun areItemsTheSame(oldItem: DetailsListItem, newItem: DetailsListItem): Boolean = oldItem.type == newItem.type
}
