/*
 * Extension properties that find the views of an active delivery ticket row by id. Each access
 * calls findViewById again and nothing is cached, so a caller that touches a view often pays the
 * lookup each time. The receiver must be the row's view or one containing it, so that the ids
 * resolve.
 */
package kotlinx.android.synthetic.main.item_active_delivery_ticket.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.vipulasri.ticketview.TicketView
import fennezo.solvomex.R
import solvomex.features.home.pinpad.PinPadDeliverySaveView

// The views of layout item_active_delivery_ticket by id, as the code names them.
val View.senderText: TextView get() = findViewById(R.id.senderText)
val View.senderLabel: TextView get() = findViewById(R.id.senderLabel)
val View.deliveryDateText: TextView get() = findViewById(R.id.deliveryDateText)
val View.deliveryDateLabel: TextView get() = findViewById(R.id.deliveryDateLabel)
val View.betweenLabel: TextView get() = findViewById(R.id.betweenLabel)
val View.startTimeText: TextView get() = findViewById(R.id.startTimeText)
val View.andLabel: TextView get() = findViewById(R.id.andLabel)
val View.endTimeText: TextView get() = findViewById(R.id.endTimeText)
val View.rightArrow: ImageView get() = findViewById(R.id.rightArrow)
val View.toText: TextView get() = findViewById(R.id.toText)
val View.photo: ImageView get() = findViewById(R.id.photo)
val View.deliveryState: TextView get() = findViewById(R.id.deliveryState)
val View.toLabel: TextView get() = findViewById(R.id.toLabel)
val View.toLayout: View get() = findViewById(R.id.toLayout)
/**
 * The PIN area is typed as a RelativeLayout, so callers can set its layout params as such.
 */
val View.pinLayout: RelativeLayout get() = findViewById(R.id.pinLayout)
val View.approveButton: Button get() = findViewById(R.id.approveButton)
val View.pinPadNavigatorOverlayView: View get() = findViewById(R.id.pinPadNavigatorOverlayView)
/**
 * Typed as the library's TicketView rather than a plain View.
 */
val View.ticketView: TicketView get() = findViewById(R.id.ticketView)
/**
 * Typed as the app's own PinPadDeliverySaveView. Its inner views are found through the
 * pin_pad_delivery_save_view extensions.
 */
val View.pin_pad_delivery_save_view: PinPadDeliverySaveView get() = findViewById(R.id.pin_pad_delivery_save_view)
