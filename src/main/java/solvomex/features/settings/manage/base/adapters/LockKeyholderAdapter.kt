/*
 * Binds KeyholderUiModel entries to keyholder rows in a RecyclerView. Assigning items passes the
 * old and new lists to updateWithDiff, which treats two entries as the same when their ids match.
 * Each bind fills in the name, initials, photo and access text. An entry whose name equals a
 * localized label is drawn as an add-keyholder button. Tapping a row hands the model, its views
 * and its position to the constructor's callback.
 */
package solvomex.features.settings.manage.base.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cesarferreira.faker.c
import com.chauthai.swipereveallayout.SwipeRevealLayout
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.autoNotify as updateWithDiff
import fennezo.solvomex.R
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.item_keyholder_info.view.*
import solvomex.core.framework.extensions.clearPlaceholderUrl
import solvomex.core.framework.extensions.getThemeColor
import solvomex.features.settings.manage.base.KeyholderUiModel

class LockKeyholderAdapter(
    private val keyholderDetailsAction: (
        model: KeyholderUiModel,
        sharedElementPhoto: ImageView,
        sharedElementName: TextView,
        sharedElementNameInitials: TextView,
        sharedPhotoLayout: RelativeLayout,
        detailAdapterPosition: Int
    ) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * getItemCount reads this list, and the observable delegate stores the new value before
     * running this callback, so the count is already current when the diff runs.
     */
    var items: List<KeyholderUiModel> by Delegates.observable(emptyList()) { _, oldItems, newItems ->
        updateWithDiff(oldItems, newItems) { o, n -> o.id == n.id }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder as KeyholderViewHolder).run {
            // Dragging is locked on every bind, so rows never open by swipe.
            swipeLayout.setLockDrag(true)
            nameInitials.text = item.initials
            keyholderName.text = item.fullName
            // The "add keyholder" entry shows an invite icon instead of a photo
            val isAddKeyholder =
                item.fullName == holder.itemView.context.getString(R.string.lock_details_key_holders_add)

            // Tint and visibility are set in both cases because a recycled holder may still hold
            // the state of the add entry or of a normal row.
            if (isAddKeyholder) {
                photoLayout.backgroundTintList =
                    ColorStateList.valueOf(
                        photoLayout
                            .context
                            .getThemeColor(R.attr.manage_lock_invite_keyholder_bgColor)
                    )
            } else {
                photoLayout.backgroundTintList = null
                photo.c(
                    item.pictureUrl?.clearPlaceholderUrl().orEmpty(),
                    R.color.transparent,
                    R.color.transparent
                )
            }
            inviteImage.isVisible = isAddKeyholder
            photo.isVisible = !isAddKeyholder

            keyholderAccess.isVisible = !isAddKeyholder

            // The position suffix makes names unique per row; row 3's photo, for example, becomes
            // transitionPhoto_3.
            ViewCompat.setTransitionName(photo, "transitionPhoto_$position")
            ViewCompat.setTransitionName(photoLayout, "transitionPhotoLayout_$position")
            ViewCompat.setTransitionName(keyholderName, "transitionFullName_$position")
            ViewCompat.setTransitionName(nameInitials, "transitionName_$position")

            // This when covers null and each AccessLevel as an expression, so a new AccessLevel
            // constant will not compile until it gets a label here.
            val accessText = when (item.accessLevel) {
                null -> ""
                KeyholderUiModel.AccessLevel.OWNER ->
                    holder.itemView.context.getString(R.string.owner)
                KeyholderUiModel.AccessLevel.RESIDENT ->
                    holder.itemView.context.getString(R.string.resident)
                KeyholderUiModel.AccessLevel.GUEST ->
                    holder.itemView.context.getString(R.string.guest)
            }

            // A limited access appends a comma and the ends string filled with formattedEnds, so a
            // guest with a non-always accessLength shows the guest label followed by its end. A
            // null or always accessLength shows only the level label.
            keyholderAccess.text =
                if (item.accessLength != null && !item.accessLength.always) {
                    "${accessText}, ${holder.itemView.context.getString(
                        R.string.ends,
                        item.accessLength.formattedEnds
                    )}"
                } else {
                    accessText
                }
            resendLabel.hide()
            // The listener is replaced on each bind, so it reports the item and position from this
            // holder's latest bind.
            frontLayout.setOnClickListener {
                keyholderDetailsAction(
                    item,
                    photo,
                    keyholderName,
                    nameInitials,
                    photoLayout,
                    position
                )
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is still
        // passed so layout params resolve against it.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_keyholder_info,
                parent,
                false
            )
        return KeyholderViewHolder(view)
    }

    /**
     * Each view is looked up once here, so binds reuse these references.
     */
    inner class KeyholderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val nameInitials: TextView = v.nameInitialsTextView
        val photo: ImageView = v.photoImageView
        val inviteImage: ImageView = v.inviteImageView
        val keyholderName: TextView = v.keyholderName
        val keyholderAccess: TextView = v.keyholderAccess
        val resendLabel: TextView = v.resendLabel
        val photoLayout: RelativeLayout = v.keyholderPhotoLayout
        val frontLayout: FrameLayout = v.frontLayout
        val swipeLayout: SwipeRevealLayout = v.swipeLayout
    }
}
