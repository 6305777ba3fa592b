package solvomex.core.framework.extensions

import android.content.Context
import app.resources2.ResourceProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import fennezo.solvomex.R
import lockstatus.HubStatus
import solvomex.features.properties.PropertyUiModel.DoorUiModel

// Plain-call forms of extensions, as the home screens call them.

/** Int.dpToPx() as HomeFragment's field initialisers call it. */
fun dpToPx(dp: Int): Int = dp.dpToPx()

/** The hubs' status label, as the hub-offline screens call it. */
fun getHubStatusLabel(hubs: List<DoorUiModel.HubUiModel>, resourceProvider: ResourceProvider): HubStatus =
    hubs.getHubStatusLabel(resourceProvider)

/** Asks whether the batteries were replaced; yes goes on with the confirmation. */
fun Context.showBatteryReplacedDialog(onReplaced: () -> Unit) {
    MaterialAlertDialogBuilder(this)
        .setMessage(R.string.battery_replaced_confirmation)
        .setPositiveButton(R.string.yes) { _, _ -> onReplaced() }
        .setNegativeButton(R.string.cancel, null)
        .show()
}
