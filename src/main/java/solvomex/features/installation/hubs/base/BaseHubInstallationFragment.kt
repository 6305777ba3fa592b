/*
 * Asks the user to confirm leaving hub installation. Choosing yes runs the fragment's
 * handleBackPress. Choosing cancel only closes the dialog.
 */
package solvomex.features.installation.hubs.base

import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import fennezo.solvomex.R
import solvomex.core.framework.BaseFragment

abstract class BaseHubInstallationFragment : BaseFragment() {
    fun showExitDialog() {
        AlertDialogBuilder(requireActivity()).apply {
            setTitle(getString(R.string.exit_hub_installation_title))
            setMessage(getString(R.string.exit_hub_installation_message))
            // The dialog is built from the activity context, so the fragment must be attached when
            // this is called.
            setPositiveButton(getString(R.string.yes)) { _, _ ->
                handleBackPress()
            }
            setNegativeButton(getString(R.string.cancel)) { _, _ ->
            }
        }.create().show()
    }
}
