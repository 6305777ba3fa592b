/*
 * Shows a lock's overall state through item views for battery, Bluetooth and hub, inflated from
 * one layout. setStatus is the only public way to change them. It dispatches on the LockStatus
 * subtype and updates only the matching item, so the other items keep their last state. Battery
 * updates change icon and tint, Bluetooth updates only the tint, and hub updates change both.
 * Items are reached through findCachedView, which caches them by id.
 */
package solvomex.core.framework.views.lockstatus

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import fennezo.solvomex.R
import lockstatus.BatteryStatus
import lockstatus.BluetoothStatus
import lockstatus.HubStatus
import lockstatus.LockStatus
import solvomex.ResourceIds
import solvomex.core.framework.extensions.getBatteryIcon
import solvomex.core.framework.extensions.getBatteryTintAttr

class LockStatusView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    // Views looked up by id, cached after the first successful lookup
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        inflate(context, R.layout.view_lock_status, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, 0)

    /**
     * Full follows the same path as a level of 100, so it gets the same icon and tint as
     * BatteryLevel(100). The tint attribute is derived from the chosen icon id, which keeps color
     * and icon in step.
     */
    private fun applyIconState(status: BatteryStatus) {
        when (status) {
            BatteryStatus.Full -> {
                val resId = getBatteryIcon(100)
                findCachedView<LockStatusItemView>(ResourceIds.batteryStatusView).setIcon(resId)
                findCachedView<LockStatusItemView>(ResourceIds.batteryStatusView).setIconColor(
                    getBatteryTintAttr(resId)
                )
            }
            is BatteryStatus.BatteryLevel -> {
                val resId = getBatteryIcon(status.level)
                findCachedView<LockStatusItemView>(ResourceIds.batteryStatusView).setIcon(resId)
                findCachedView<LockStatusItemView>(ResourceIds.batteryStatusView).setIconColor(
                    getBatteryTintAttr(resId)
                )
            }
        }
    }

    /**
     * Only the tint changes here; the Bluetooth icon stays as set by the layout or its XML
     * attributes.
     */
    private fun applyColorState(status: BluetoothStatus) {
        when (status) {
            BluetoothStatus.Unknown -> findCachedView<LockStatusItemView>(ResourceIds.bluetoothStatusView).setIconColor(
                R.attr.statusIconDefaultColor
            )
            BluetoothStatus.Warning -> findCachedView<LockStatusItemView>(ResourceIds.bluetoothStatusView).setIconColor(
                R.attr.orangeColor
            )
            BluetoothStatus.Connected -> findCachedView<LockStatusItemView>(ResourceIds.bluetoothStatusView).setIconColor(
                R.attr.greenColor
            )
        }
    }

    /**
     * Hub lookups use a nullable type with ?., so each call is skipped when the layout has no hub
     * view, while battery and Bluetooth calls go to their views without a null check. Problem is
     * matched by type, and no data it carries is used here.
     */
    private fun applyHubState(status: HubStatus) {
        when (status) {
            HubStatus.Unpaired -> {
                findCachedView<LockStatusItemView?>(ResourceIds.hubStatusView)?.setIcon(R.drawable.ic_hub_unpaired)
                findCachedView<LockStatusItemView?>(ResourceIds.hubStatusView)?.setIconColor(R.attr.statusIconDefaultColor)
            }
            HubStatus.Updating -> {
                findCachedView<LockStatusItemView?>(ResourceIds.hubStatusView)?.setIcon(R.drawable.ic_hub_updating)
                findCachedView<LockStatusItemView?>(ResourceIds.hubStatusView)?.setIconColor(R.attr.tintColor)
            }
            is HubStatus.Problem -> {
                findCachedView<LockStatusItemView?>(ResourceIds.hubStatusView)?.setIcon(R.drawable.ic_hub_problem)
                findCachedView<LockStatusItemView?>(ResourceIds.hubStatusView)?.setIconColor(R.attr.orangeColor)
            }
            HubStatus.Online -> {
                findCachedView<LockStatusItemView?>(ResourceIds.hubStatusView)?.setIcon(R.drawable.ic_hub)
                findCachedView<LockStatusItemView?>(ResourceIds.hubStatusView)?.setIconColor(R.attr.greenColor)
            }
        }
    }

    /**
     * Toggles only the hub item; GONE also frees its layout space.
     */
    fun setIconVisibility(shouldBeVisible: Boolean) {
        findCachedView<LockStatusItemView?>(ResourceIds.hubStatusView)?.visibility =
            if (shouldBeVisible) View.VISIBLE else View.GONE
    }

    /**
     * Each call updates a single item, so showing a complete state takes one call per status kind.
     */
    fun setStatus(status: LockStatus) {
        when (status) {
            is BluetoothStatus -> applyColorState(status)
            is BatteryStatus -> applyIconState(status)
            is HubStatus -> applyHubState(status)
        }
    }

    /**
     * The first lookup of an id walks the hierarchy and caches the view if found; later calls read
     * it from viewCache.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> View.findCachedView(
        id: Int
    ): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
