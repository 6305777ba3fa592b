/*
 * Backs a RecyclerView holding invite rows and keyholder rows, picking the layout from each item's
 * itemType (0 for invite, 1 for keyholder). Binding fills in initials, name, photo and role, and
 * routes clicks to the invite callback or the keyholder callback. Assigning a new items list hands
 * the old and new lists to updateAdapterItems, which treats items with equal titles as the same
 * row.
 */
package solvomex.features.keyowners.keyholders.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cesarferreira.faker.c

import fennezo.common.presentation.extensions.autoNotify as updateAdapterItems
import fennezo.solvomex.R

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.item_keyholder.view.fullNameTextView
import kotlinx.android.synthetic.main.item_keyholder.view.nameInitialsTextView
import kotlinx.android.synthetic.main.item_keyholder.view.photoImageView
import kotlinx.android.synthetic.main.item_keyholder.view.roleTextView
import kotlinx.android.synthetic.main.item_keyholder_invite.view.inviteTextView

import solvomex.core.framework.extensions.clearPlaceholderUrl
import solvomex.features.keyowners.keyholders.initials
import solvomex.features.properties.PropertyUiModel.KeyholderUiModel

class KeyholderAdapter(
    private val inviteAction: () -> Unit = {},
    private val keyHolderAction: (KeyholderUiModel) -> Unit = {}
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private fun getItem(position: Int) = items[position]
    override fun getItemCount(): Int = items.size
    // The view type comes straight from the item, so every itemType in the list must be one that
    // onCreateViewHolder handles; any other type throws there.
    override fun getItemViewType(position: Int): Int = getItem(position).itemType
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.itemType) {
            // The cast relies on onCreateViewHolder having built an invite holder for type 0; the
            // invite row needs nothing but its click handler.
            0 -> with(holder as KeyholderInviteViewHolder) {
                itemView.setOnClickListener { inviteAction() }
            }
            1 -> {
                // Any type-1 item that is not a KeyholderUiModel fails this cast.
                val keyholder = item as KeyholderUiModel
                with(holder as KeyholderViewHolder) {
                    nameInitialsTextView.text = keyholder.fullName.initials()
                    // Only currentUser equal to true shows the localized "you" label; false or
                    // null shows the first name.
                    fullNameTextView.text = if (keyholder.currentUser == true) {
                        holder.itemView.context.getString(R.string.you)
                    } else {
                        keyholder.firstName
                    }
                    // A null iconUrl is passed on as an empty string.
                    photoImageView.c(keyholder.iconUrl?.clearPlaceholderUrl() ?: "", R.color.transparent, R.color.transparent)
                    // Any role other than the three listed leaves the role text empty.
                    roleTextView.text = when (keyholder.role) {
                        KeyholderUiModel.Role.OWNER -> holder.itemView.context.getString(R.string.owner)
                        KeyholderUiModel.Role.RESIDENT -> holder.itemView.context.getString(R.string.resident)
                        KeyholderUiModel.Role.GUEST -> holder.itemView.context.getString(R.string.guest)
                        else -> ""
                    }
                    // The listener is set again on every bind, so a recycled view reports the
                    // keyholder it now shows rather than an earlier one.
                    holder.itemView.setOnClickListener { keyHolderAction(keyholder) }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_keyholder, parent, false)
                KeyholderViewHolder(v)
            }
            0 -> {
                val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_keyholder_invite, parent, false)
                KeyholderInviteViewHolder(v)
            }
            else -> {
                // Only view types 0 and 1 are supported; any other type ends here.
                throw Exception("Unknown view type")
            }
        }
    }

    inner class KeyholderInviteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val inviteTextView: TextView = view.inviteTextView
    }

    inner class KeyholderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameInitialsTextView: TextView = view.nameInitialsTextView
        val photoImageView: ImageView = view.photoImageView
        val fullNameTextView: TextView = view.fullNameTextView
        val roleTextView: TextView = view.roleTextView
    }

    // The observer runs only when the list is reassigned, not when it is changed in place. Because
    // rows are matched by title, distinct rows need distinct titles.
    var items by Delegates.observable(emptyList<KeyholderListItem>()) { _, old, new ->
        updateAdapterItems(old, new) { oldItem, newItem -> oldItem.title == newItem.title }
    }
}
