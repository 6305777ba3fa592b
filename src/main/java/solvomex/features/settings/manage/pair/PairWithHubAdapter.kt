/*
 * Shows hubs as a list where each hub row displays its serial number and a tap hands that hub's
 * model to the callback passed to the constructor. View type 1 rows are built here from their own
 * layout, and every other view type is created by HubAdapter.
 */
package solvomex.features.settings.manage.pair

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fennezo.solvomex.R
import solvomex.features.settings.manage.base.HubDetailsUiModel
import solvomex.features.settings.manage.hubs.adapters.HubAdapter

class PairWithHubAdapter(private val hubDetailsAction: (HubDetailsUiModel) -> Unit) : HubAdapter(hubDetailsAction) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Only item type 1 is bound here; items of any other type get no binding from this
        // override.
        if (item.itemType == 1) {
            item as HubDetailsUiModel
            with(holder as HubViewHolder) {
                hubNameView.text = item.serialNumber
                itemView.setOnClickListener { hubDetailsAction(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hub_upaired, parent, false)

            HubViewHolder(itemView)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }
}
