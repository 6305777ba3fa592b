/*
 * Supplies the hub-open step for hub details by navigating to the hub pairing destination with the
 * hub's id and serial number as bundle arguments. The back button and header animate across as
 * shared elements named "back" and "header".
 */
package solvomex.features.settings.manage.locks.details

import android.widget.ImageButton
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import fennezo.solvomex.R
import solvomex.ResourceIds
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.settings.manage.base.BaseManageHubDetailsFragment

class ManageLocksHubDetailsFragment : BaseManageHubDetailsFragment() {

	/**
	 * Must run while the fragment has a view, since requireView throws otherwise.
	 */
	override fun openHubDetails(hubId: String, hubSerialNumber: String) {
		// Shared elements for the transition to the hub pairing screen
		val sack = listOf(
			requireView().findViewById<ImageButton>(ResourceIds.backButton) to "back",
			requireView().findViewById<TextView>(ResourceIds.header) to "header"
		)
		// The list of view-to-name pairs is spread into the vararg parameter that
		// FragmentNavigatorExtras takes.
		val navigatorExtras = FragmentNavigatorExtras(*sack.toTypedArray())
		findNavController().navigateSafely(
			R.id.toManageHubPair,
			bundleOf(
				"arg_hub_id" to hubId,
				"arg_hub_serial_number" to hubSerialNumber
			),
			null,
			navigatorExtras
		)
	}
}
