/*
 * Shows the lock details rows in a RecyclerView: each DetailsListItem subtype gets its own layout,
 * and each bound row receives its item and a click handler through data binding variables, with
 * changes matched by createDiffCallback.
 */
package solvomex.features.settings.manage.base.adapters

import android.view.View
import fennezo.solvomex.R
import solvomex.core.framework.extensions.debounceClickListener
import binding.BindingListAdapter
import binding.BindingViewHolder

class DetailsListAdapter(
    private val onClick: (item: DetailsListItem) -> Unit,
) : BindingListAdapter<DetailsListItem>(createDiffCallback()) {

    override fun onBindViewHolder(holder: BindingViewHolder<DetailsListItem>, position: Int) {
        super.onBindViewHolder(holder, position)
        // data binding variable ids of the item and its click listener
        holder.binding.setVariable(1, holder.item)
        // The listener reads holder.item when tapped, not when bound, so a recycled holder reports
        // its current item; a null item does nothing.
        holder.binding.setVariable(
            2,
            debounceClickListener(500L, View.OnClickListener {
                holder.item?.let(onClick)
            })
        )
        // Applies the variables now rather than on the next frame, so a recycled row never briefly
        // shows its previous item.
        holder.binding.executePendingBindings()
    }

    /**
     * The layout resource id serves as the view type; the when has no else, so a new
     * DetailsListItem subtype will not compile until it gets a layout.
     */
    override fun getItemViewType(position: Int): Int =
        when (val item = getItem(position)) {
            is DetailsListItem.CopyActionItem -> R.layout.details_item_action_copy
            is DetailsListItem.EditActionItem -> R.layout.details_item_action_edit
            is DetailsListItem.ImageActionItem -> R.layout.details_item_action_image
            is DetailsListItem.SwitchActionItem -> R.layout.details_item_action_switch
            is DetailsListItem.SectionItem -> R.layout.details_item_section
        }
}
