/*
 * Renders a mixed list of header, keyholder, padding and invite rows, picking layout, holder and
 * binding from each item's itemType() (0, 1, 2, 3). Assigning items runs a diff-based update
 * instead of a full refresh. Keyholder rows cannot be swiped, and tapping one hands the caller its
 * photo, name and initials views, which carry position-based transition names. Invite rows can be
 * swiped to reveal delete. Their open state is stored on the model and tracked per invite id by a
 * ViewBinderHelper that keeps at most one row open. The resend and delete callbacks default to
 * no-ops.
 */
package solvomex.features.keyowners.keyholders.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import cesarferreira.faker.c

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.google.android.material.button.MaterialButton

import de.hdodenhof.circleimageview.CircleImageView

import fennezo.common.presentation.extensions.makeVisible
import fennezo.common.presentation.extensions.autoNotify as updateWithDiff
import fennezo.solvomex.R

import java.util.Locale

import utils.NullChecks

import kotlin.properties.Delegates

import solvomex.core.framework.extensions.clearPlaceholderUrl
import solvomex.features.keyowners.keyholders.InviteInfoUiModel
import solvomex.features.keyowners.keyholders.KeyholderInfoUiModel
import solvomex.features.keyowners.keyholders.initials

/**
 * keyholderDetailsAction receives the model, the four views given transition names in
 * onBindViewHolder, and the bound position, so the caller can start a shared-element transition.
 */
class KeyholderInfoAdapter(
    private val keyholderDetailsAction: (KeyholderInfoUiModel, ImageView, TextView, TextView, RelativeLayout, Int) -> Unit,
    private val resendInviteAction: (InviteInfoUiModel) -> Unit = {},
    private val deleteInviteAction: (InviteInfoUiModel) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Each assignment diffs the old list against the new one. Two items count as the same entry
    // when their title() values match, which for header and padding models is the id.
    var items: List<KeyholderDetailItem> by Delegates.observable(emptyList()) { _, old, new ->
        updateWithDiff(old, new) { o, n -> o.title() == n.title() }
    }

    private fun itemAt(position: Int) = items[position]

    override fun getItemCount() = items.size

    // The type comes straight from the model and must be 0 to 3, or onCreateViewHolder throws.
    override fun getItemViewType(position: Int) = itemAt(position).itemType()

    // With open-only-one set, opening one bound swipe layout closes whichever other bound layout
    // was open.
    private val swipeViewBinder = ViewBinderHelper()
        .apply { setOpenOnlyOne(true) }

    // Types 1 and 3 inflate the same layout into the same holder class and differ only in how they
    // are bound.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            KeyholderHeaderUiModel.KEYHOLDER_HEADER -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_keyholder_header, parent, false)
            )
            // keyholder row
            1 -> KeyholderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_keyholder_info, parent, false)
            )
            KeyholderPaddingUiModel.KEYHOLDER_PADDING -> PaddingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_list_padding, parent, false)
            )
            // invite row
            3 -> KeyholderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_keyholder_info, parent, false)
            )
            else -> throw Exception("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Each branch casts by type code, so a model whose itemType() does not match its class
        // fails with a ClassCastException.
        when (item.itemType()) {
            KeyholderHeaderUiModel.KEYHOLDER_HEADER -> {
                val header = item as KeyholderHeaderUiModel
                val headerHolder = holder as HeaderViewHolder
                // Shows the title property, not the id that title() returns.
                headerHolder.titleView.text = header.title
            }
            // keyholder row
            1 -> {
                val info = item as KeyholderInfoUiModel
                val infoHolder = holder as KeyholderViewHolder

                infoHolder.nameInitialsView.text = info.fullName.initials()
                infoHolder.keyholderNameView.text = info.fullName
                // A null pictureUrl is passed on as an empty string, and both colour arguments are
                // transparent.
                infoHolder.photoImageView.c(info.pictureUrl?.clearPlaceholderUrl().orEmpty(), R.color.transparent, R.color.transparent)

                // The names embed the bind position, so row 4 gets "transitionPhoto_4". This keeps
                // them unique within the list and lets the receiver rebuild them from the position
                // passed to the callback.
                ViewCompat.setTransitionName(infoHolder.photoImageView, "transitionPhoto_$position")
                ViewCompat.setTransitionName(infoHolder.photoLayout, "transitionPhotoLayout_$position")
                ViewCompat.setTransitionName(infoHolder.keyholderNameView, "transitionFullName_$position")
                ViewCompat.setTransitionName(infoHolder.nameInitialsView, "transitionName_$position")

                // Shows nothing when NullChecks.isNull holds, or when isAlways is null.
                infoHolder.keyholderAccessView.text = when (NullChecks.isNull(info.accessLength)) {
                    true -> ""
                    false -> when (info.accessLength?.isAlways) {
                        true -> holder.itemView.context.getString(R.string.always_has_access)
                        // formattedEnds is the format argument of the ends string. If it is null
                        // the call still formats, passing null.
                        false -> holder.itemView.context.getString(R.string.ends, info.accessLength?.formattedEnds)
                        else -> ""
                    }
                }

                // Keyholder rows never reveal the delete panel because dragging is locked.
                infoHolder.swipeLayout.setLockDrag(true)

                infoHolder.frontLayout.setOnClickListener {
                    // The position is captured at bind time and is not re-read on click.
                    this.keyholderDetailsAction(info, infoHolder.photoImageView, infoHolder.keyholderNameView, infoHolder.nameInitialsView, infoHolder.photoLayout, position)
                }
                // Clears any resend handler and hides the button, because only invite rows use it.
                infoHolder.resendLabelView.setOnClickListener { }
                infoHolder.resendLabelView.visibility = View.GONE
            }
            // invite row
            3 -> {
                val info = item as InviteInfoUiModel
                val infoHolder = holder as KeyholderViewHolder

                // Writes the swipe state back into the model so it survives scrolling and
                // rebinding.
                infoHolder.swipeLayout.setSwipeListener(
                    object : SwipeRevealLayout.SwipeListener {
                        override fun onClosed(view: SwipeRevealLayout?) {
                            info.isSwiped = false
                        }

                        override fun onOpened(view: SwipeRevealLayout?) {
                            info.isSwiped = true
                        }

                        override fun onSlide(view: SwipeRevealLayout?, slideOffset: Float) { }
                    }
                )

                // Applies the stored state to the recycled layout without animation, before the
                // layout is bound to its id.
                when (info.isSwiped) {
                    true -> infoHolder.swipeLayout.open(false)
                    false -> infoHolder.swipeLayout.close(false)
                }
                infoHolder.swipeLayout.setLockDrag(false)

                // Keys this layout to the invite id so the helper tracks its state per invite and
                // applies the one-open rule.
                swipeViewBinder.bind(infoHolder.swipeLayout, info.id)

                // Tapping the row body does nothing for invites; only resend and delete act.
                holder.itemView.setOnClickListener { }

                infoHolder.keyholderNameView.text = info.name
                infoHolder.keyholderAccessView.text = holder.itemView.context.getString(R.string.invite_sent)

                infoHolder.resendLabelView.setOnClickListener { resendInviteAction(info) }
                infoHolder.resendLabelView.makeVisible()
                // The delete container and its image button both trigger the same delete callback.
                infoHolder.deleteLayout.setOnClickListener { deleteInviteAction(info) }
                infoHolder.deleteLayoutImageButton.setOnClickListener { deleteInviteAction(info) }

                // Picks what to show in the order name, then email, then phone, then blank,
                // overriding the name text set above. For example, if name and email are empty and
                // a phone number is set, the initials are cleared and the phone number is shown.
                when (NullChecks.isNullOrEmpty(info.name)) {
                    true -> when (NullChecks.isNullOrEmpty(info.email)) {
                        true -> when (NullChecks.isNullOrEmpty(info.phoneNumber)) {
                            true -> {
                                infoHolder.nameInitialsView.text = ""
                                infoHolder.keyholderNameView.text = ""
                            }

                            false -> {
                                infoHolder.nameInitialsView.text = ""
                                infoHolder.keyholderNameView.text = info.phoneNumber
                            }
                        }

                        false -> {
                            // Only the email branch upper-cases the initials, using the default
                            // locale.
                            infoHolder.nameInitialsView.text = info.email?.initials()?.toUpperCase(Locale.getDefault())
                            infoHolder.keyholderNameView.text = info.email
                        }
                    }

                    false -> {
                        infoHolder.nameInitialsView.text = info.name.initials()
                        infoHolder.keyholderNameView.text = info.name
                    }
                }
            }
        }
    }

    inner class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById<TextView>(R.id.title)
    }

    // One holder serves both keyholder and invite rows, and every view is looked up once at
    // creation. The photo is found as a CircleImageView and the resend control as a
    // MaterialButton, but they are exposed through their ImageView and TextView supertypes.
    inner class KeyholderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val nameInitialsView: TextView = v.findViewById<TextView>(R.id.nameInitialsTextView)
        val photoImageView: ImageView = v.findViewById<CircleImageView>(R.id.photoImageView)
        val keyholderNameView: TextView = v.findViewById<TextView>(R.id.keyholderName)
        val keyholderAccessView: TextView = v.findViewById<TextView>(R.id.keyholderAccess)
        val resendLabelView: TextView = v.findViewById<MaterialButton>(R.id.resendLabel)
        val photoLayout: RelativeLayout = v.findViewById<RelativeLayout>(R.id.keyholderPhotoLayout)
        val swipeLayout: SwipeRevealLayout = v.findViewById<SwipeRevealLayout>(R.id.swipeLayout)
        val frontLayout: FrameLayout = v.findViewById<FrameLayout>(R.id.frontLayout)
        val deleteLayout: FrameLayout = v.findViewById<FrameLayout>(R.id.deleteLayout)
        val deleteLayoutImageButton: ImageButton = v.findViewById<ImageButton>(R.id.deleteLayoutImageButton)
    }

    // onBindViewHolder has no branch for type 2, so padding rows only show their inflated layout.
    inner class PaddingViewHolder(v: View) : RecyclerView.ViewHolder(v)
}
