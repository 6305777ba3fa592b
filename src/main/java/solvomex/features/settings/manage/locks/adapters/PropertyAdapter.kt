/*
 * Shows properties with their locks, plus padding rows, in a RecyclerView. Assigning items runs a
 * diff that treats items with equal titles as the same item. Each item's itemType picks the row: a
 * PropertyView, or an inflated padding layout. Binding a property rebuilds its lock views, picks
 * an icon for each kind of hardware, and sends lock taps to the pin-pad callback or the general
 * one. Constructor flags decide whether the property row is tappable, whether firmware badges show
 * and whether doors that have a hub are left out.
 */
package solvomex.features.settings.manage.locks.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fennezo.common.presentation.extensions.autoNotify as updateWithDiff
import fennezo.solvomex.R
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.view_property.view.tap_container_property
import solvomex.core.framework.views.PropertyLockView
import solvomex.core.framework.views.PropertyView
import solvomex.features.properties.PropertyUiModel

class PropertyAdapter(
  private val lockDetailsAction: (String, String, Boolean, Boolean) -> Unit,
  private val propertyDetailsAction: (String, String) -> Unit = { _, _ -> },
  private val pinPadLockDetailsAction: (String, String) -> Unit = { _, _ -> },
  private val isActionable: Boolean = false,
  private val showsPinPadLocks: Boolean = false,
  private val hidesUnavailableDoors: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  // The observer runs only when the property is assigned. It passes the old and new lists to
  // updateWithDiff, which matches items by title.
  var items: List<LockListItem> by Delegates.observable(emptyList()) { _, oldValue, newValue ->
    updateWithDiff(oldValue, newValue) { o, n ->
        o.title == n.title
    }
  }

  private fun getItem(position: Int): LockListItem {
    return items[position]
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // viewType comes from getItemViewType, which is the item's itemType. Any value other than
    // PROPERTY or PADDING throws.
    return when (viewType) {
      PROPERTY -> {
        val propertyView = PropertyView(parent.context)
        PropertyViewHolder(propertyView)
      }
      PADDING -> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_list_padding, parent, false)
        PaddingViewHolder(view)
      }
      else -> throw Exception("Unknown view type")
    }
  }

  override fun getItemViewType(position: Int): Int {
    return getItem(position).itemType
  }

  // firmwareUpgradeAvailable must be non-null here, or the `!!` throws. The badge needs both the
  // upgrade flag and GL05 hardware.
  private val PropertyUiModel.DoorUiModel.LockUiModel.isPinPadLockVisible: Boolean
      get() = firmwareUpgradeAvailable!! && this.isGl05Hardware

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items[position]
    // Padding rows need no binding, so only PROPERTY items are cast and filled in.
    if (item.itemType == PROPERTY) {
      item as PropertyUiModel
      val propertyHolder = holder as PropertyAdapter.PropertyViewHolder
      propertyHolder.propertyView.setTitle(item.name!!)

      // When hidesUnavailableDoors is true, doors with a hub are dropped. For example, two doors
      // where one has a hub leaves one door, and only that door's locks are shown. When the flag
      // is false, every door is kept.
      val doorsList = item.doors.filter {
        !hidesUnavailableDoors || (hidesUnavailableDoors && !it.hasHub)
      }
      val locks = doorsList.flatMap { it.locks }
      with(propertyHolder) {
        // Holders are recycled, so old lock views are removed first. Otherwise locks from a
        // property bound earlier would stay in the row.
        propertyView.clearLockViews()
        for (lockId in locks) {
          val lockView = PropertyLockView(propertyView.context).apply {
            setLockId(lockId.id)
            this.type = PropertyLockView.Type.PLAIN
            this.updateFirmwareBadge(showsPinPadLocks && lockId.isPinPadLockVisible)
            this.render(
                lockId.name!!,
                propertyView.context.getString(R.string.at, item.name),
                when {
                  // Pin-pad is checked before latch, so a lock flagged as both gets the pin-pad
                  // icon.
                  lockId.isPinPadHardware -> R.drawable.ic_pin_pad_small
                  lockId.isLatchHardware -> R.drawable.latch
                  else -> R.drawable.lock
                },
                {
                  // Pin-pad locks get only the id and name. Other locks also pass splitPlate,
                  // which becomes false when null, and the GL05 flag.
                  if (lockId.isPinPadHardware) {
                    pinPadLockDetailsAction(lockId.id, lockId.name)
                  } else {
                    lockDetailsAction(
                        lockId.id,
                        lockId.name,
                        lockId.splitPlate ?: false,
                        lockId.isGl05Hardware
                    )
                  }
                }
            )
          }
          propertyView.addLockView(lockView)
        }
        // In actionable mode the edit button is hidden, and tapping the property row calls
        // propertyDetailsAction with its id and name.
        if (isActionable) {
          propertyView.hideEditButton()
          propertyView.tap_container_property.setOnClickListener {
            propertyDetailsAction(item.propertyId!!, item.name)
          }
        }

        // If isActionable is set and currentUserOwner is null, this block sets the title as for a
        // non-owner.
        if (!isActionable || isActionable && item.currentUserOwner != true) {
          when (item.postcodeStatus) {
            PropertyUiModel.PostcodeStatus.NONE -> propertyView.hideTitle()
            PropertyUiModel.PostcodeStatus.HISTORICAL -> propertyView.setSecondaryTitle(item.postalCode)
            PropertyUiModel.PostcodeStatus.FULL -> propertyView.setSecondaryTitle(item.postalCode)
          }
        }

        // Actionable owners see a postcode-required prompt where non-owners have the title hidden.
        // HISTORICAL and FULL show the postal code in both branches.
        if (isActionable && item.currentUserOwner == true) {
          when (item.postcodeStatus) {
            PropertyUiModel.PostcodeStatus.NONE -> propertyView.showPostcodeRequired()
            PropertyUiModel.PostcodeStatus.HISTORICAL -> propertyView.setSecondaryTitle(item.postalCode)
            PropertyUiModel.PostcodeStatus.FULL -> propertyView.setSecondaryTitle(item.postalCode)
          }
        }
      }
    }
  }

  // The view must be a PropertyView or the cast throws. onCreateViewHolder makes sure of this for
  // PROPERTY rows.
  inner class PropertyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val propertyView = view as PropertyView
  }

  inner class PaddingViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
