/*
 * Success screen shown after a lock is set up, letting the user move on to hub installation or
 * skip it. The hub button is enabled explicitly before its listener is attached. The skip button
 * opens a confirmation dialog that goes back only on confirm, and the open, confirm and cancel
 * events are tracked. Navigating to the hub passes on just the lock id, pops the lock calibration
 * graph inclusively and uses fade transitions.
 */
package solvomex.features.installation.results

import analytics.Analytics.Companion.track
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.binding.InstallationLockSetupSuccessfulBinding
import fennezo.solvomex.R
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

class InstallationLockSetupSuccessfulFragment : BaseFragment() {

    private var _binding: InstallationLockSetupSuccessfulBinding? = null
    private val binding get() = _binding!!

    private fun initializeSetUpHubButton() {
        // Enabled unconditionally, as nothing on this screen gates moving on to the hub.
        binding.setupHubButton.enableButton()
        binding.setupHubButton.setButtonListener { navigateToHubInstallation() }
    }

    private fun setupSkipButton() {
        binding.skipButton.setOnClickListener {
            showSkipHubDialog()
            baseActivity.track("skip_hub_setup")
        }
    }

    private fun initializeViews() {
        setupSkipButton()
        initializeSetUpHubButton()
    }

    private fun navigateToHubInstallation() {
        val bundle = Bundle().also {
            // Only the lock id is forwarded, with no split plate or V5 flags; a missing argument
            // bundle or id throws here.
            it.putString(ARG_LOCK_ID, arguments?.getString(ARG_LOCK_ID)!!)
        }

        // The inclusive pop removes the calibration graph, so returning from the hub flow does not
        // land back on this screen.
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .setPopUpTo(R.id.lock_calibration_flow_navigation, true)
            .build()

        findNavController().navigateSafely(R.id.toHubInstallationFlow, bundle, navOptions, null)
    }

    private fun showSkipHubDialog() {
        // The dialog is built from requireContext and uses the non-V5 skip message.
        AlertDialogBuilder(requireContext()).run {
            setTitle(getString(R.string.skip_hub_setup_title))
            setMessage(getString(R.string.skip_hub_setup_message))
            // handleBackPress runs first, then the confirm event is logged; the negative button
            // only logs.
            setPositiveButton(getString(R.string.yes_skip)) { _, _ ->
                handleBackPress()
                baseActivity.track("skip_hub_setup_confirm")
            }
            setNegativeButton(getString(R.string.cancel)) { _, _ ->
                baseActivity.track("skip_hub_setup_cancel")
            }
            create().show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        baseActivity.track("lock_setup_success_screen")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = InstallationLockSetupSuccessfulBinding.inflate(inflater)
        return binding.root
    }

    companion object {
        private const val ARG_LOCK_ID = "arg_lock_id"
    }
}
