/*
 * Renders a mixed list of section headers, hub rows and a trailing padding row in a RecyclerView.
 * Each model's itemType decides two things: which layout onCreateViewHolder inflates, and which
 * cast onBindViewHolder applies. A type constant must therefore always come from the matching
 * model class. Assigning a new list to items triggers the observable delegate. Tapping a hub row
 * hands its model to the constructor callback rather than navigating here.
 */
package solvomex.features.settings.manage.hubs.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import fennezo.common.presentation.extensions.autoNotify as updateItems
import fennezo.solvomex.R
import kotlin.properties.Delegates
import solvomex.features.settings.manage.base.HubDetailsUiModel

/**
 * Receives the bound HubDetailsUiModel when its row is tapped; what happens next is decided by the
 * caller.
 */
open class HubAdapter(private val hubDetailsAction: (hubDetailsUiModel: HubDetailsUiModel) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Items are diffed by id whenever the list is replaced
    var items: List<HubListItem> by Delegates.observable(emptyList()) { _, old, new ->
        updateItems(old, new) { oldItem, newItem -> oldItem.id == newItem.id }
    }

    private fun getItem(position: Int): HubListItem {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Returning the model's own constant makes RecyclerView request a holder from
     * onCreateViewHolder that matches the model at that position.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Padding items match no branch and are left unbound, since their holder exposes no views.
        when (item.itemType) {
            HubListItem.TYPE_HEADER -> {
                // This cast relies on TYPE_HEADER being reported only by HubHeaderUiModel; any
                // other class returning it would throw ClassCastException here.
                item as HubHeaderUiModel
                (holder as HeaderViewHolder).titleView.text = item.title
            }

            HubListItem.TYPE_HUB -> {
                // Likewise, TYPE_HUB must come only from HubDetailsUiModel for this cast and the
                // HubViewHolder cast to succeed.
                item as HubDetailsUiModel
                (holder as HubViewHolder).hubNameView.text = item.serialNumber
                // Every branch sets both text and text appearance because holders are recycled,
                // and a style left over from a previous row would otherwise stay.
                if (item.isActive) {
                    // A connected hub without paired locks shows an empty label
                    if (item.pairedLocks.isNullOrEmpty()) {
                        holder.lockNameView.text = ""
                        TextViewCompat.setTextAppearance(holder.lockNameView, R.style.Widget_Glue_Table_Row_Label_Tint)
                    } else {
                        // Only the first paired lock's door name is shown; with locks named Front
                        // and Back, the label uses Front.
                        holder.lockNameView.text = holder.itemView.context.getString(
                            R.string.connected_to,
                            item.pairedLocks!![0].doorName
                        )
                        TextViewCompat.setTextAppearance(holder.lockNameView, R.style.Widget_Glue_Table_Row_Title_Secondary)
                    }
                } else if (!item.isActive) {
                    holder.lockNameView.text = holder.itemView.context.getString(R.string.not_connected)
                    TextViewCompat.setTextAppearance(holder.lockNameView, R.style.Widget_Glue_Table_Row_Label_Tint)
                }
                // The listener is replaced on each bind so a recycled row reports its current
                // item, not the one it showed before.
                holder.itemView.setOnClickListener {
                    hubDetailsAction(item)
                }
            }
        }
    }

    /**
     * Any view type other than the three HubListItem constants throws, so a new item type also
     * needs a layout branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HubListItem.TYPE_HEADER -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_hub_header, parent, false)
            )
            HubListItem.TYPE_HUB -> HubViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_hub, parent, false)
            )
            HubListItem.TYPE_PADDING -> PaddingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_list_padding, parent, false)
            )
            else -> throw Exception("Unknown view type")
        }
    }

    /**
     * Child views are looked up once when the holder is created, not on every bind.
     */
    inner class HubViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val lockNameView: TextView = v.findViewById(R.id.lockName)
        val hubNameView: TextView = v.findViewById(R.id.hubName)
    }

    inner class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.title)
    }

    inner class PaddingViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
