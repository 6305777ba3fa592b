/*
 * Runs the lock firmware upgrade flow from home. Failures and unavailable upgrades navigate back,
 * and a successful upgrade makes the lazily created LockFirmwareVersionViewModel record the new
 * firmware version. onCreate observes that view model's update state and failures. An
 * UpdateSuccess state shows the success message on MainActivity, then reuses onUpgradeUnavailable
 * to navigate back.
 */
package solvomex.features.home

import android.os.Bundle
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.observe
import solvomex.features.MainActivity
import solvomex.features.firmware.lock.BaseLockFirmwareUpgradeFragment
import solvomex.features.firmware.lock.LockFirmwareVersionViewModel

class HomeLockFirmwareUpgradeFragment : BaseLockFirmwareUpgradeFragment() {
    private val viewModelLazy = lazy(HomeLockFirmwareViewModelProvider(this, null, null))
    private val viewModel: LockFirmwareVersionViewModel
        get() = viewModelLazy.value as LockFirmwareVersionViewModel

    override fun handleFailure(failure: Failure) = navigateBack()
    override fun onUpgradeUnavailable() = navigateBack()
    /**
     * Both argument keys must be set in the fragment's arguments; a missing one throws from !!.
     */
    override fun onUpgradeSuccess() = viewModel.updateLockFirmwareVersion(requireArguments().getString("arg_lock_id")!!, requireArguments().getString("arg_lock_available_firmware_version")!!)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(viewModel.updateState, ::onFirmwareVersionStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onFirmwareVersionStateChanged(state: LockFirmwareVersionViewModel.UpdateState?) {
        if (state!! is LockFirmwareVersionViewModel.UpdateState.UpdateSuccess) {
            (activity as MainActivity?)?.apply {
                showFirmwareUpgradeSuccess(requireArguments().getString("arg_lock_available_firmware_version")!!)
            }
            // Called here only to leave the screen once the version is recorded.
            onUpgradeUnavailable()
        }
    }
}
