/*
 * Handles the open-hub-details action of the shared hub details screen by navigating to the hub
 * pairing destination. It passes the hub id and serial number as arguments and shares the back
 * button and header views as transition elements.
 */
package solvomex.features.settings.manage.hubs.details

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import fennezo.solvomex.R
import solvomex.ResourceIds
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.settings.manage.base.BaseManageHubDetailsFragment

class ManageHubDetailsFragment : BaseManageHubDetailsFragment() {

    override fun openHubDetails(hubId: String, hubSerialNumber: String) {
        // The strings "back" and "header" are the transition names the destination must use to
        // pair these views.
        val extras = FragmentNavigatorExtras(
            requireView().findViewById<ImageButton>(ResourceIds.back) to "back",
            requireView().findViewById<TextView>(ResourceIds.header) to "header"
        )

        findNavController().navigateSafely(
            R.id.toManageHubPair,
            Bundle().apply {
                putString("arg_hub_id", hubId)
                putString("arg_hub_serial_number", hubSerialNumber)
            },
            null,
            extras
        )
    }
}
