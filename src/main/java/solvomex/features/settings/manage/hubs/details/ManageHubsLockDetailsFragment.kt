/*
 * Opens the door rename screen from the shared lock details screen, passing the door id and
 * current name as arguments.
 */
package solvomex.features.settings.manage.hubs.details

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import fennezo.solvomex.R
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.settings.manage.base.BaseManageLockDetailsFragment

class ManageHubsLockDetailsFragment : BaseManageLockDetailsFragment() {

    override fun openRenameDialog(doorId: String, doorName: String) {
        // No navigation options or transition extras are passed, so the default transition
        // applies.
        findNavController().navigateSafely(
            R.id.toManageHubsDoorNameUpdateFragment,
            Bundle().apply {
                putString("arg_door_id", doorId)
                putString("arg_door_name", doorName)
            },
            null,
            null
        )
    }
}
