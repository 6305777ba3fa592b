/*
 * Shows a list of DeliveryHistoryUiModel entries as rows inflated from item_delivery_history. Each
 * bind fills the partner name and date, starts loading the partner's dark logo through a shared
 * PicassoImageLoader, and picks a status badge style and label from the delivery state. A tap on
 * the row's background view passes that row's model to the action callback, which by default does
 * nothing. Assigning a new list to items does not refresh the list by itself.
 */
package solvomex.features.inhome.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.image2.PicassoImageLoader
import logging.Logger
import fennezo.solvomex.R
import solvomex.ResourceIds
import solvomex.core.framework.extensions.setBadgeApproved
import solvomex.core.framework.extensions.setBadgeCreated
import solvomex.core.framework.extensions.setBadgeDelivered
import solvomex.core.framework.extensions.setBadgeNegative
import solvomex.features.inhome.models.DeliveryHistoryUiModel

/** An Adapter that is responsible for the delivery history recycler view. **/
class DeliveryHistoryAdapter(private val action: ((DeliveryHistoryUiModel) -> Unit) = {}) :
        RecyclerView.Adapter<DeliveryHistoryAdapter.DeliveryHistoryViewHolder>() {

    // getItemCount and onBindViewHolder both read this list. An empty list shows no rows, and
    // position indexes it directly.
    var items: List<DeliveryHistoryUiModel> = ArrayList()
    // Every row uses this one loader instance.
    private val imageLoader: PicassoImageLoader = PicassoImageLoader()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryHistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_delivery_history, parent, false)
        return DeliveryHistoryViewHolder(view)
    }

    override fun getItemCount() = items.size

    // The views are looked up once per holder, so each rebind reuses these references instead of
    // searching the layout again.
    inner class DeliveryHistoryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val fromValueView: TextView = v.findViewById<TextView>(ResourceIds.fromValue)
        val statusView: TextView = v.findViewById<TextView>(ResourceIds.deliveryStatus)
        val dateView: TextView = v.findViewById<TextView>(ResourceIds.date)
        val photoView: ImageView = v.findViewById<ImageView>(ResourceIds.photo)
        /**
         * Although it is looked up as a ConstraintLayout, it is held as a plain View. It is only
         * used to attach the click listener.
         */
        val backgroundView: View = v.findViewById<ConstraintLayout>(ResourceIds.deliveryHistoryItemBackground)
    }

    override fun onBindViewHolder(holder: DeliveryHistoryViewHolder, position: Int) {
        val model = items[position]
        val context = holder.itemView.context

        // The lambda captures this bind's model, and each rebind replaces the listener. A tap
        // therefore reports the item the holder currently shows, not one it showed earlier.
        holder.backgroundView.setOnClickListener { action(model) }

        // The loader's second parameter is left at its default value
        imageLoader.loadImage(model.deliveryPartnerLogoDarkUrl, imageView = holder.photoView) {
            // A failed logo load is only logged. The name, date and badge below are still set.
            Logger.error(it.localizedMessage)
        }

        holder.fromValueView.text = model.partnerName
        holder.dateView.text = model.deliveryDate

        // Rejected, Failed, Expired and Cancelled all use the negative badge style and differ only
        // in their label. Created, Approved and Completed each use a style of their own.
        when(model.deliveryStatus) {
            DeliveryHistoryUiModel.DeliveryState.Created -> holder.statusView.setBadgeCreated(R.string.delivery_created_label)
            DeliveryHistoryUiModel.DeliveryState.Approved -> holder.statusView.setBadgeApproved(R.string.delivery_approved_label)
            DeliveryHistoryUiModel.DeliveryState.Rejected -> holder.statusView.setBadgeNegative(R.string.delivery_rejected_label)
            DeliveryHistoryUiModel.DeliveryState.Completed -> holder.statusView.setBadgeDelivered(R.string.delivery_completed_label)
            DeliveryHistoryUiModel.DeliveryState.Failed -> holder.statusView.setBadgeNegative(R.string.delivery_failed_label)
            DeliveryHistoryUiModel.DeliveryState.Expired -> holder.statusView.setBadgeNegative(R.string.delivery_expired_label)
            DeliveryHistoryUiModel.DeliveryState.Cancelled -> holder.statusView.setBadgeNegative(R.string.delivery_cancelled_label)
        }
    }

}
