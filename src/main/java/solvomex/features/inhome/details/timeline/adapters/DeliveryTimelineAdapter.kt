/*
 * Feeds a RecyclerView with a flat list of timeline rows, where header rows (itemType 0) split the
 * list into groups of event rows (itemType 1). Setting items hands the old and new lists, matched
 * by id, to dispatchItemDiff. For each event row, getItemViewType scans out to the surrounding
 * headers, classes the row as alone, first, last or middle of its group, and stores that on the
 * item. bindEvent later reads that value to show or hide the connector lines above and below the
 * row. bindEvent also picks the body text, colours and buttons from the event type, and routes
 * button taps to the two constructor callbacks.
 */
package solvomex.features.inhome.details.timeline.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fennezo.common.presentation.extensions.autoNotify as dispatchItemDiff
import fennezo.common.presentation.extensions.hide as gone
import fennezo.common.presentation.extensions.invisible
import fennezo.common.presentation.extensions.show as visible
import fennezo.solvomex.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.properties.Delegates
import solvomex.core.framework.extensions.setTextColorFromAttr
import solvomex.features.inhome.details.timeline.DeliveryTimelineEventUiModel

/**
 * watchVideoAction receives the delivery id, the video list, the partner name and a partner logo
 * URL, and the last two fall back to empty strings. callPartnerAction receives the partner phone
 * number, or an empty string when there is none.
 */
class DeliveryTimelineAdapter(
    private val watchVideoAction: (String, List<String>, String, String) -> Unit,
    private val callPartnerAction: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment, including one made through assignItems, runs this observer with the
     * previous and the new list. Rows count as the same item when their ids are equal.
     */
    var items: List<TimelineItem> by Delegates.observable(
        listOf()
    ) { _, oldValue, newValue ->
        dispatchItemDiff(oldValue, newValue) { o, n -> o.id == n.id }
    }

    fun assignItems(list: List<TimelineItem>) {
        this.items = list
    }

    private fun getItem(pos: Int) = items[pos]

    // 0: only item of its group, 1: first, 2: last, 3: in between
    private fun computePositionType(pos: Int, count: Int): Int =
        when {
            (count == 1) -> 0
            (pos == 0) -> 1
            (pos == count - 1) -> 2
            else -> 3
        }

    // Position of the event inside its group of events between headers, and the size of that group
    private fun findGroupRange(position: Int): Pair<Int, Int> =
        run {
            // Scans back to the nearest header. It stops only at itemType 0, so every event needs
            // a header somewhere before it in items.
            var p = position
            while (getItem(p).itemType != 0) {
                p--
            }
            var c = position
            // Scans forward to the next header. It stops at items.size when the group runs to the
            // end of the list, so to becomes the last index.
            while (getItem(c).itemType != 0) {
                c++; if (c >= items.size) break
            }
            val from = p + 1
            val to = c - 1
            // Example: for items H,E,E,E,H,E and position 2, p stops at 0 and c at 4, so from is 1
            // and to is 3, giving (1, 3), which computePositionType maps to 3. Position 5 gives
            // from 5, to 5 and (0, 1), which maps to 0.
            Pair(position - from, (to - from) + 1)
        }

    private fun bindHeader(item: TimelineItem, holder: RecyclerView.ViewHolder) {
        // The casts rely on getItemViewType and onCreateViewHolder having paired a header item
        // with a HeaderViewHolder. A mismatch throws ClassCastException.
        item as DeliveryTimelineHeaderUiModel
        holder as HeaderViewHolder
        holder.titleView.text = item.title
    }

    private fun bindEvent(item: TimelineItem, holder: RecyclerView.ViewHolder) {
        item as DeliveryTimelineEventUiModel
        holder as EventViewHolder
        // Shows only the 24-hour hour and minute of eventDate in the device locale, and a new
        // formatter is built on each bind.
        holder.timeView.text = SimpleDateFormat("HH:mm", Locale.getDefault())
            .format(item.eventDate)

        val currentContext = holder.itemView.context

        // The Completed, CompletedInPerson and Failed strings are parsed as HTML so their markup
        // renders. Types not listed here get an empty body.
        holder.bodyView.text = when (item.type) {
            DeliveryTimelineEventUiModel.Type.IssueKey ->
                currentContext.getString(R.string.timeline_issue_key, item.deliveryPartner?.name)
            DeliveryTimelineEventUiModel.Type.PinCodeProvided ->
                currentContext.getString(R.string.timeline_request_pin_code, item.deliveryPartner?.name)
            DeliveryTimelineEventUiModel.Type.Completed -> Html
                .fromHtml(currentContext.getString(R.string.timeline_completed))
            DeliveryTimelineEventUiModel.Type.CompletedInPerson -> Html
                .fromHtml(currentContext.getString(R.string.timeline_completed_in_person))
            DeliveryTimelineEventUiModel.Type.Lock ->
                currentContext.getString(R.string.timeline_lock, item.deliveryPartner?.name, item.door?.name)
            DeliveryTimelineEventUiModel.Type.Unlock ->
                currentContext.getString(R.string.timeline_unlock, item.deliveryPartner?.name, item.door?.name)
            DeliveryTimelineEventUiModel.Type.PendingApproval ->
                currentContext.getString(R.string.timeline_pending_approval)
            DeliveryTimelineEventUiModel.Type.Approved ->
                currentContext.getString(R.string.timeline_approved, item.recipientFirstName)
            DeliveryTimelineEventUiModel.Type.Failed ->
                Html.fromHtml(currentContext.getString(R.string.timeline_failed, item.deliveryPartner?.name))
            DeliveryTimelineEventUiModel.Type.Rejected ->
                currentContext.getString(R.string.timeline_rejected, item.recipientFirstName)
            DeliveryTimelineEventUiModel.Type.Cancelled ->
                currentContext.getString(R.string.timeline_cancelled, item.deliveryPartner?.name)
            DeliveryTimelineEventUiModel.Type.CancelledByUser ->
                currentContext.getString(R.string.timeline_cancelled_by_user, item.recipientFirstName)
            DeliveryTimelineEventUiModel.Type.ExpiredNotApproved ->
                currentContext.getString(R.string.timeline_expired_not_approved)
            DeliveryTimelineEventUiModel.Type.ExpiredNotConverted ->
                currentContext.getString(R.string.timeline_expired_not_converted)
            DeliveryTimelineEventUiModel.Type.ExpiredNotDelivered ->
                currentContext.getString(R.string.timeline_expired_not_delivered)
            DeliveryTimelineEventUiModel.Type.ExpiredNoAccessWindows ->
                currentContext.getString(R.string.timeline_expired_no_access_windows)
            DeliveryTimelineEventUiModel.Type.Expired ->
                currentContext.getString(R.string.timeline_expired)
            else -> ""
        }
        // Holders are recycled, so every branch sets both the text colour and the background, and
        // the else branch restores the neutral look. Without it, a reused row could keep a red or
        // green style.
        when (item.type) {
            DeliveryTimelineEventUiModel.Type.Completed,
            DeliveryTimelineEventUiModel.Type.CompletedInPerson -> {
                holder.bodyView.setTextColorFromAttr(R.attr.greenColor)
                holder.itemView.setBackgroundResource(R.color.success_10_percent)
            }
            DeliveryTimelineEventUiModel.Type.Failed,
            DeliveryTimelineEventUiModel.Type.Rejected,
            DeliveryTimelineEventUiModel.Type.Cancelled,
            DeliveryTimelineEventUiModel.Type.CancelledByUser,
            DeliveryTimelineEventUiModel.Type.ExpiredNotApproved,
            DeliveryTimelineEventUiModel.Type.ExpiredNotConverted,
            DeliveryTimelineEventUiModel.Type.ExpiredNotDelivered,
            DeliveryTimelineEventUiModel.Type.ExpiredNoAccessWindows,
            DeliveryTimelineEventUiModel.Type.Expired -> {
                holder.bodyView.setTextColorFromAttr(R.attr.redColor)
                holder.itemView.setBackgroundResource(R.color.danger_10_percent)
            }
            else -> {
                holder.bodyView.setTextColorFromAttr(R.attr.labelColorPrimary)
                holder.itemView.setBackgroundResource(R.color.transparent)
            }
        }
        // Each branch likewise sets the visibility of both buttons. The watch button appears only
        // when videos is non-null and non-empty.
        when (item.type) {
            DeliveryTimelineEventUiModel.Type.Completed,
            DeliveryTimelineEventUiModel.Type.CompletedInPerson -> {
                holder.contactButton.gone()
                item.videos?.let { videos ->
                    if (videos.isNotEmpty()) {
                        holder.watchButton.visible()
                        holder.watchButton.setOnClickListener {
                            // Completed rows pass the partner's dark logo URL. The Failed branch
                            // below passes the light one.
                            watchVideoAction(item.deliveryId!!, videos, item.deliveryPartner?.name ?: "", item.deliveryPartner?.logoDarkUrl ?: "")
                        }
                    } else {
                        holder.watchButton.gone()
                    }
                } ?: run { holder.watchButton.gone() }
            }
            DeliveryTimelineEventUiModel.Type.Failed -> {
                // Failed rows get a contact button labelled with the partner name, plus a watch
                // button when videos exist.
                holder.contactButton.visible()
                holder.contactButton.text = currentContext.getString(R.string.contact_partner, item.deliveryPartner?.name ?: "")
                holder.contactButton.setOnClickListener {
                    callPartnerAction(item.deliveryPartner?.phoneNumber ?: "")
                }
                item.videos?.let { videos ->
                    if (videos.isNotEmpty()) {
                        holder.watchButton.visible()
                        holder.watchButton.setOnClickListener {
                            watchVideoAction(item.deliveryId!!, videos, item.deliveryPartner?.name ?: "", item.deliveryPartner?.logoLightUrl ?: "")
                        }
                    } else {
                        holder.watchButton.gone()
                    }
                } ?: run { holder.watchButton.gone() }
            }
            DeliveryTimelineEventUiModel.Type.Cancelled,
            DeliveryTimelineEventUiModel.Type.ExpiredNotApproved,
            DeliveryTimelineEventUiModel.Type.ExpiredNotConverted,
            DeliveryTimelineEventUiModel.Type.ExpiredNotDelivered,
            DeliveryTimelineEventUiModel.Type.ExpiredNoAccessWindows,
            DeliveryTimelineEventUiModel.Type.Expired -> {
                // These types offer contacting the partner but never a video.
                holder.contactButton.visible()
                holder.contactButton.text = currentContext.getString(R.string.contact_partner, item.deliveryPartner?.name ?: "")
                holder.contactButton.setOnClickListener {
                    callPartnerAction(item.deliveryPartner?.phoneNumber ?: "")
                }
                holder.watchButton.gone()
            }
            else -> {
                holder.contactButton.gone()
                holder.watchButton.gone()
            }
        }
        // Draws the connector lines from the value getItemViewType stored. A lone row shows
        // neither line, the first row only the bottom line, the last row only the top line, and a
        // middle row both.
        when (item.timelineViewType) {
            0 -> {
                holder.topLine.invisible()
                holder.bottomLine.invisible()
            }
            1 -> {
                holder.topLine.invisible()
                holder.bottomLine.visible()
            }
            2 -> {
                holder.topLine.visible()
                holder.bottomLine.invisible()
            }
            3 -> {
                holder.topLine.visible()
                holder.bottomLine.visible()
            }
        }
    }

    override fun getItemCount(): Int = items.size

    // View types: 0 is a header, 1 is an event
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item.itemType) {
            0 -> item.itemType
            1 -> {
                // The group position is written onto the item here, and bindEvent reads it back.
                // Line drawing therefore depends on this having run for the row's current place in
                // the list.
                val (index, size) = findGroupRange(position)
                item as DeliveryTimelineEventUiModel
                item.timelineViewType = computePositionType(index, size)
                item.itemType
            }
            else -> throw Exception("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Rows of any other itemType are skipped here, because getItemViewType already throws for
        // them.
        when (item.itemType) {
            0 -> bindHeader(item, holder)
            1 -> bindEvent(item, holder)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> {
                // Inflating with attachToRoot false lets RecyclerView add the view itself while
                // still taking layout params from parent.
                HeaderViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_inhome_timeline_header, parent, false)
                )
            }
            1 -> {
                EventViewHolder(
                    LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.item_inhome_timeline_event, parent, false)
                )
            }
            else -> throw Exception("Unknown view type")
        }

    /**
     * Looks up the title view once, when the holder is created, so binding only sets its text.
     */
    inner class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.inHomeTimelineHeaderTextView)
    }

    /**
     * Caches the event row's views. bindEvent sets their text, colours, buttons and line
     * visibility on every bind, because a holder is reused for other events.
     */
    inner class EventViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val timeView: TextView = v.findViewById(R.id.eventTimeTextView)
        val topLine: View = v.findViewById(R.id.timelineLineTop)
        val bottomLine: View = v.findViewById(R.id.timelineLineBottom)
        val bodyView: TextView = v.findViewById(R.id.eventBodyTextView)
        val watchButton: Button = v.findViewById(R.id.watchDeliveryButton)
        val contactButton: Button = v.findViewById(R.id.contactButton)
    }
}
