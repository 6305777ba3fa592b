/*
 * Supplies the rename step for lock details by navigating to the door-name update destination,
 * with the door's id and current name as bundle arguments.
 */
package solvomex.features.settings.manage.locks.details

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import fennezo.solvomex.R
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.settings.manage.base.BaseManageLockDetailsFragment

class ManageLockDetailsFragment : BaseManageLockDetailsFragment() {

	override fun openRenameDialog(doorId: String, doorName: String) {
		// The final null passes no shared-element extras.
		findNavController().navigateSafely(
			R.id.toManageLocksDoorNameUpdateFragment,
			bundleOf(
				"arg_door_id" to doorId,
				"arg_door_name" to doorName
			),
			null,
			null
		)
	}
}
