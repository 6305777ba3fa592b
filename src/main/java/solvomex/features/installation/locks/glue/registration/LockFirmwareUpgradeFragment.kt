/*
 * Decides what happens after a lock firmware upgrade during registration. A successful upgrade
 * shows a snackbar and then, like an unavailable upgrade, goes to the lock calibration flow with
 * the lock id and serial number from this fragment's arguments. On any failure the fragment
 * deletes the lock by its id through DeleteLockViewModel, and when that view model reports Deleted
 * it navigates up.
 */
package solvomex.features.installation.locks.glue.registration

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import lockmodel.LockId
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.toUuid
import solvomex.features.MainActivity
import solvomex.features.firmware.lock.BaseLockFirmwareUpgradeFragment
import solvomex.features.settings.manage.base.DeleteLockViewModel

class LockFirmwareUpgradeFragment : BaseLockFirmwareUpgradeFragment() {

    private val deleteLockViewModel: DeleteLockViewModel by viewModel()

    private fun onDeleteLockStateChanged(state: DeleteLockViewModel.DeleteLockState?) {
        // state!! throws if the LiveData delivers null; only Deleted leads to navigation, and
        // every other state is ignored.
        when (state!!) {
            is DeleteLockViewModel.DeleteLockState.Deleted -> {
                Logger.log("Door deleted")
                findNavController().navigateUp()
            }
            else -> {
                // Do nothing
            }
        }
    }

    override fun handleFailure(failure: Failure) {
        // arg_lock_id must be present and accepted by toUuid, or this throws; the failure itself
        // is not inspected, so every failure deletes the lock.
        val lockId = requireArguments().getString("arg_lock_id")!!
        deleteLockViewModel.deleteLock(LockId(lockId.toUuid()))
    }

    override fun onUpgradeSuccess() {
        (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_lock_firmware_updated))
        // Reuses the unavailable-upgrade path, so both success and no upgrade continue to
        // calibration.
        onUpgradeUnavailable()
    }

    override fun onUpgradeUnavailable() {
        val bundle = Bundle()
        // Forwards the same argument keys unchanged; a missing serial number is passed on as null.
        bundle.putString("arg_lock_id", requireArguments().getString("arg_lock_id"))
        bundle.putString("arg_lock_serial_number", requireArguments().getString("arg_lock_serial_number"))
        findNavController().navigateSafely(R.id.toLockCalibrationFlow, bundle, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(deleteLockViewModel.state, this::onDeleteLockStateChanged)
        // Failures from deleting the lock go to onFailureOccurred, not to handleFailure above.
        observe(deleteLockViewModel.failure, this::onFailureOccurred)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
