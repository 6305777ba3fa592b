/*
 * Ends the manage-lock firmware upgrade by recording the new version and leaving the screen. When
 * the base class reports a successful upgrade, the lock id and available firmware version from the
 * fragment arguments go to LockFirmwareVersionViewModel. Once its updateState becomes
 * UpdateSuccess, a success snackbar is shown and the screen navigates back. An unavailable upgrade
 * and handleFailure both navigate back at once.
 */
package solvomex.features.settings.manage.base

import android.os.Bundle
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.features.MainActivity
import solvomex.features.firmware.lock.BaseLockFirmwareUpgradeFragment
import solvomex.features.firmware.lock.LockFirmwareVersionViewModel

open class BaseManageLockFirmwareUpgradeFragment : BaseLockFirmwareUpgradeFragment() {

    private val viewModel by viewModel<LockFirmwareVersionViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(viewModel.updateState, ::onFirmwareVersionStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    private fun onFirmwareVersionStateChanged(state: LockFirmwareVersionViewModel.UpdateState?) {
        // The !! throws if updateState emits null, and only UpdateSuccess is acted on.
        when (state!!) {
            is LockFirmwareVersionViewModel.UpdateState.UpdateSuccess -> {
                (activity as MainActivity?)?.showSuccessSnackbar(message = getString(R.string.snackbar_message_lock_firmware_updated))
                onUpgradeUnavailable()
            }
            else -> Unit
        }
    }

    override fun onUpgradeUnavailable() {
        navigateBack()
    }

    override fun handleFailure(failure: Failure) {
        navigateBack()
    }

    /**
     * Both argument keys must be present, or the !! throws here.
     */
    override fun onUpgradeSuccess() {
        viewModel.updateLockFirmwareVersion(
            requireArguments().getString("arg_lock_id")!!,
            requireArguments().getString("arg_lock_available_firmware_version")!!
        )
    }
}
