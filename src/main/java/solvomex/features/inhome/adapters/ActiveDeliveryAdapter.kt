/*
 * Binds a list of active deliveries into ticket-style cards in a RecyclerView. Each bind fills in
 * text and the partner logo and gives the row's views transition names that carry the position. It
 * then applies the badge and layout for the delivery state, and last lets the PIN status override
 * part of that layout. Card and approve-button taps go through dispatchClick, which picks one of
 * two callbacks by state. Overlay and edit taps hand the model, holder and position to the caller.
 * Callers replace models directly; nothing here calls a notify method.
 */
package solvomex.features.inhome.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.image2.PicassoImageLoader
import logging.Logger
import com.vipulasri.ticketview.TicketView
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.makeInvisible
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import kotlinx.android.synthetic.main.item_active_delivery_ticket.view.*
import solvomex.core.framework.extensions.setBadgeApproved
import solvomex.core.framework.extensions.setBadgeCreated
import solvomex.core.framework.extensions.setBadgeDelivered
import solvomex.core.framework.extensions.setBadgeNegative
import solvomex.core.framework.extensions.setBadgePinRequired
import solvomex.features.home.pinpad.PinPadDeliverySaveView
import solvomex.features.inhome.models.ActiveDeliveryUiModel

/**
 * Every callback except editAction defaults to a no-op, so editAction is the only one a caller
 * must supply.
 */
class ActiveDeliveryAdapter(
    private val action: (activeDelivery: ActiveDeliveryUiModel) -> Unit = {},
    private val pendingDeliveryAction: (activeDelivery: ActiveDeliveryUiModel) -> Unit = {},
    private val insertPinCodeAction: (deliveryToApprove: ActiveDeliveryUiModel, deliveryViewHolder: ActiveDeliveryAdapter.DeliveryViewHolder, position: Int) -> Unit = { _, _, _ -> },
    private val editAction: (activeDelivery: ActiveDeliveryUiModel, deliveryViewHolder: ActiveDeliveryAdapter.DeliveryViewHolder, position: Int) -> Unit
) : RecyclerView.Adapter<ActiveDeliveryAdapter.DeliveryViewHolder>() {

    // getItemCount reads this list's size, so after assigning a new list the caller must notify
    // the adapter itself.
    var models: List<ActiveDeliveryUiModel> = ArrayList()
    // A single loader instance serves every row this adapter binds.
    private val imageLoader = PicassoImageLoader()

    // Looks up the card's child views once per inflation, so rebinding a recycled holder does not
    // search the view tree again.
    inner class DeliveryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val senderText: TextView = v.senderText
        val senderLabel: TextView = v.senderLabel
        val deliveryDateText: TextView = v.deliveryDateText
        val deliveryDateLabel: TextView = v.deliveryDateLabel
        val betweenLabel: TextView = v.betweenLabel
        val startTimeText: TextView = v.startTimeText
        val andLabel: TextView = v.andLabel
        val endTimeText: TextView = v.endTimeText
        val rightArrow: ImageView = v.rightArrow
        val toText: TextView = v.toText
        val photo: ImageView = v.photo
        val deliveryState: TextView = v.deliveryState
        val toLabel: TextView = v.toLabel
        // Captured from the freshly inflated layout before any bind runs. The Unknown PIN branch
        // can then restore it after a recycled holder has shown the PIN label text.
        val toLabelDefaultText: CharSequence = v.toLabel.text
        val toLayout: View = v.toLayout
        val pinLayout: RelativeLayout = v.pinLayout
        val approveButton: Button = v.approveButton
        val rootView: View = v
        val pinPadOverlay: View = v.pinPadNavigatorOverlayView
        val ticketView: TicketView = v.ticketView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_active_delivery_ticket, parent, false).let { view ->
                DeliveryViewHolder(
                    view
                )
            }

    override fun onBindViewHolder(holder: DeliveryViewHolder, position: Int) {
        val model = models[position]
        // Suffixing each name with the position keeps shared-element names unique across rows; row
        // 3 gets "ticketView_3", "photo_3" and so on. A target screen must use the same names to
        // match them.
        ViewCompat.setTransitionName(holder.ticketView, "ticketView_$position")
        ViewCompat.setTransitionName(holder.photo, "photo_$position")
        ViewCompat.setTransitionName(holder.deliveryState, "deliveryState_$position")
        ViewCompat.setTransitionName(holder.senderLabel, "senderLabel_$position")
        ViewCompat.setTransitionName(holder.senderText, "sender_$position")
        ViewCompat.setTransitionName(holder.deliveryDateLabel, "deliveryDateLabel_$position")
        ViewCompat.setTransitionName(holder.deliveryDateText, "deliveryDate_$position")
        ViewCompat.setTransitionName(holder.betweenLabel, "betweenLabel_$position")
        ViewCompat.setTransitionName(holder.startTimeText, "startTime_$position")
        ViewCompat.setTransitionName(holder.andLabel, "andLabel_$position")
        ViewCompat.setTransitionName(holder.endTimeText, "endTime_$position")
        ViewCompat.setTransitionName(holder.rightArrow, "rightArrow_$position")
        ViewCompat.setTransitionName(holder.toLabel, "toLabel_$position")
        ViewCompat.setTransitionName(holder.pinLayout, "pinLayout_$position")

        // Listeners are replaced on every bind and capture this bind's model. Because the approve
        // button also calls dispatchClick, tapping it behaves exactly like tapping the card.
        holder.rootView.setOnClickListener { dispatchClick(model) }
        holder.approveButton.setOnClickListener { dispatchClick(model) }
        holder.pinPadOverlay.setOnClickListener { insertPinCodeAction.invoke(model, holder, position) }
        // Hands both the dark and the light logo URL to the loader. A load failure is only logged
        // with its message and does not stop the bind.
        imageLoader.loadImage(
            model.deliveryPartnerLogoDarkUrl,
            model.deliveryPartnerLogoLightUrl,
            holder.photo
        ) { Logger.error(it.localizedMessage) }
        holder.senderText.text = model.sender
        holder.deliveryDateText.text = model.deliveryDate
        holder.startTimeText.text = model.deliveryStartTime
        holder.endTimeText.text = model.deliveryEndTime
        // With no usable property name only the door name shows; door "A" and property "B" give "A
        // @ B".
        holder.toText.text =
            if (model.propertyName.isNullOrBlank()) "${model.doorName}"
            else "${model.doorName} @ ${model.propertyName}"

        // Any state not listed falls to else and changes no view, so a recycled holder keeps what
        // its previous bind set for it.
        when (model.deliveryState) {
            ActiveDeliveryUiModel.DeliveryState.Created -> bindCreated(holder)
            ActiveDeliveryUiModel.DeliveryState.Approved -> bindApproved(holder)
            ActiveDeliveryUiModel.DeliveryState.Rejected -> bindRejected(holder)
            ActiveDeliveryUiModel.DeliveryState.Completed -> bindCompleted(holder)
            ActiveDeliveryUiModel.DeliveryState.Failed -> bindFailed(holder)
            ActiveDeliveryUiModel.DeliveryState.Expired -> bindExpired(holder)
            ActiveDeliveryUiModel.DeliveryState.Cancelled -> bindCancelled(holder)
            else -> Unit
        }

        // This runs after the state binders, so any known PIN status wins over them. It shows
        // pinLayout even where a binder such as bindCreated hid it. toLayout becomes invisible
        // rather than gone, so it still takes up its space.
        if (model.isPinCodeRequired != ActiveDeliveryUiModel.PinRequired.Unknown) {
            holder.toLabel.text = resolveString(R.string.pin_code, holder.toLabel.context)
            holder.toLayout.makeInvisible()
            holder.pinLayout.show()
        }

        if (model.isPinCodeRequired != ActiveDeliveryUiModel.PinRequired.Unknown) {
            // Edit taps pass this bind's model, holder and position to editAction.
            holder.pinLayout.pin_pad_delivery_save_view.setEditClickListener {
                editAction.invoke(model, holder, position)
            }
        }

        // Used below to resolve the hint strings for the PIN view.
        val context = holder.itemView.context
        // Requested shows the overlay, which takes taps for PIN entry, and starts with the save
        // button disabled. Pending shows an inactive view with the "required soon" hint. Provided
        // shows the masked PIN in edit mode. Unknown restores the destination label and hides the
        // overlay and the PIN layout.
        when (model.isPinCodeRequired) {
            ActiveDeliveryUiModel.PinRequired.Requested -> {
                holder.pinPadOverlay.show()
                // Replaces the badge the state binder set earlier in this bind, so a Requested PIN
                // shows the PIN badge whatever the delivery state.
                holder.deliveryState.setBadgePinRequired(R.string.delivery_pin_required_label)
                holder.pinLayout.pin_pad_delivery_save_view.setHintText(
                    resolveString(
                        R.string.pin_pad_enter_pin_here,
                        context
                    )
                )
                holder.pinLayout.pin_pad_delivery_save_view.setActiveState()
                holder.pinLayout.pin_pad_delivery_save_view.showSaveMode()
                holder.pinLayout.pin_pad_delivery_save_view.disableSaveButton()
            }
            ActiveDeliveryUiModel.PinRequired.Pending -> {
                holder.pinPadOverlay.makeInvisible()
                holder.pinLayout.pin_pad_delivery_save_view.setInactiveState()
                holder.pinLayout.pin_pad_delivery_save_view.showSaveMode()
                holder.pinLayout.pin_pad_delivery_save_view.setHintText(
                    resolveString(
                        R.string.pin_pad_pin_required_soon,
                        context
                    )
                )
            }
            ActiveDeliveryUiModel.PinRequired.Provided -> {
                holder.pinPadOverlay.makeInvisible()
                holder.pinLayout.pin_pad_delivery_save_view.setInactiveState()
                holder.pinLayout.pin_pad_delivery_save_view.setHintText(
                    resolveString(
                        R.string.pin_pad_enter_pin_here,
                        context
                    )
                )
                holder.pinLayout.pin_pad_delivery_save_view.showMaskedPin()
                holder.pinLayout.pin_pad_delivery_save_view.showEditMode()
            }
            ActiveDeliveryUiModel.PinRequired.Unknown -> {
                holder.toLabel.text = holder.toLabelDefaultText
                holder.pinPadOverlay.makeInvisible()
                holder.pinLayout.hide()
            }
        }
    }

    // A thin wrapper over Context.getString, which throws if resId does not name a string
    // resource.
    private fun resolveString(
        resId: Int,
        context: Context
    ): String =
        context.getString(resId)

    // Only the Created state goes to pendingDeliveryAction. Every other value, including states
    // bind leaves unstyled, goes to action.
    private fun dispatchClick(model: ActiveDeliveryUiModel) {
        when (model.deliveryState) {
            ActiveDeliveryUiModel.DeliveryState.Created -> pendingDeliveryAction.invoke(model)
            else -> action.invoke(model)
        }
    }

    override fun getItemCount(): Int = models.size

    // Unlike the other binders this one leaves pinLayout alone, so its visibility comes from the
    // PIN handling that follows or from the holder's previous bind.
    private fun bindApproved(holder: DeliveryViewHolder) {
        holder.deliveryState.setBadgeApproved(R.string.delivery_approved_label)
        holder.approveButton.hide()
        holder.toLayout.show()
        holder.toLabel.show()
    }

    // Cancelled, Expired, Failed and Rejected all use the negative badge and the same visibility.
    // Only the label string differs between them.
    private fun bindCancelled(holder: DeliveryViewHolder) {
        holder.deliveryState.setBadgeNegative(R.string.delivery_cancelled_label)
        holder.approveButton.hide()
        holder.toLayout.show()
        holder.toLabel.show()
        holder.pinLayout.hide()
    }

    // Completed uses its own delivered badge, but its visibility matches the negative states: the
    // destination is shown, and the approve button and PIN area are hidden.
    private fun bindCompleted(holder: DeliveryViewHolder) {
        holder.deliveryState.setBadgeDelivered(R.string.delivery_completed_label)
        holder.approveButton.hide()
        holder.toLayout.show()
        holder.toLabel.show()
        holder.pinLayout.hide()
    }

    // The only state that shows the approve button; it also hides the destination row and its
    // label. A known PIN status later re-shows pinLayout.
    private fun bindCreated(holder: DeliveryViewHolder) {
        holder.deliveryState.setBadgeCreated(R.string.delivery_created_label)
        holder.approveButton.show()
        holder.toLayout.hide()
        holder.toLabel.hide()
        holder.pinLayout.hide()
    }

    // Same layout as bindCancelled, with the expired label.
    private fun bindExpired(holder: DeliveryViewHolder) {
        holder.deliveryState.setBadgeNegative(R.string.delivery_expired_label)
        holder.approveButton.hide()
        holder.toLayout.show()
        holder.toLabel.show()
        holder.pinLayout.hide()
    }

    // Same layout as bindCancelled, with the failed label.
    private fun bindFailed(holder: DeliveryViewHolder) {
        holder.deliveryState.setBadgeNegative(R.string.delivery_failed_label)
        holder.approveButton.hide()
        holder.toLayout.show()
        holder.toLabel.show()
        holder.pinLayout.hide()
    }

    // Same layout as bindCancelled, with the rejected label.
    private fun bindRejected(holder: DeliveryViewHolder) {
        holder.deliveryState.setBadgeNegative(R.string.delivery_rejected_label)
        holder.approveButton.hide()
        holder.toLayout.show()
        holder.toLabel.show()
        holder.pinLayout.hide()
    }
}
