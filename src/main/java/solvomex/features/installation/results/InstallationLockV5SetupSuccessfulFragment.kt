/*
 * Success screen shown after a V5 lock is set up, offering hub installation or a skip. Back and
 * skip both open the same confirmation dialog, and only its positive button calls handleBackPress;
 * the skip tap and each dialog choice are tracked. Navigation forwards the lock id and split plate
 * flag from this fragment's arguments, marks the lock as V5, removes the lock calibration graph
 * from the back stack and uses fade transitions.
 */
package solvomex.features.installation.results

import analytics.Analytics.Companion.track
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.binding.SetupSuccessfulBinding
import fennezo.solvomex.R
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder

class InstallationLockV5SetupSuccessfulFragment : BaseFragment() {

    private var _binding: SetupSuccessfulBinding? = null
    private val binding get() = _binding!!

    private fun setupSkipHubButton() {
        // Back shares the skip dialog but logs no skip_hub_setup event.
        binding.back.setOnClickListener { showSkipHubDialog() }
    }

    private fun setupNavigateButton() {
        binding.setupHubButton.setOnClickListener { navigateToHubInstallation() }
    }

    private fun setupSkipButton() {
        binding.skipButton.setOnClickListener {
            showSkipHubDialog()
            // Logged when the dialog opens, before the user confirms or cancels.
            baseActivity.track("skip_hub_setup")
        }
    }

    private fun initializeViews() {
        setupSkipHubButton()
        setupSkipButton()
        setupNavigateButton()
    }

    private fun navigateToHubInstallation() {
        // Flags are passed to the hub flow as 0/1 ints
        val bundle = Bundle().also {
            // Throws if the arguments or the lock id are missing, so callers must supply
            // arg_lock_id.
            it.putString(ARG_LOCK_ID, arguments?.getString(ARG_LOCK_ID)!!)
            // The split plate flag is copied through: a stored 1 stays 1, while a missing key or
            // missing arguments both yield 0.
            it.putInt(ARG_IS_LOCK_SPLIT_PLATE, arguments?.getInt(ARG_IS_LOCK_SPLIT_PLATE, 0) ?: 0)
            // Fixed at 1 regardless of what the incoming arguments hold.
            it.putInt(ARG_IS_LOCK_V5, 1)
        }

        // The inclusive pop clears the calibration graph, so back from the hub flow does not
        // return to these screens.
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fade_in)
            .setExitAnim(R.anim.fade_out)
            .setPopEnterAnim(R.anim.fade_in)
            .setPopExitAnim(R.anim.fade_out)
            .setPopUpTo(R.id.lock_calibration_flow_navigation, true)
            .build()

        // Uses the V5-specific action id, unlike the latch and plain lock screens.
        findNavController().navigateSafely(R.id.toHubInstallationFromV5Flow, bundle, navOptions, null)
    }

    private fun showSkipHubDialog() {
        AlertDialogBuilder(requireActivity()).run {
            setTitle(getString(R.string.skip_hub_setup_title))
            setMessage(getString(R.string.skip_hub_v5_setup_message))
            // Confirming goes back and then logs; cancelling only logs, and either button closes
            // the dialog.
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
        _binding = SetupSuccessfulBinding.inflate(inflater)
        return binding.rootView
    }

    companion object {
        private const val ARG_LOCK_ID = "arg_lock_id"
        private const val ARG_IS_LOCK_SPLIT_PLATE = "arg_is_lock_split_plate"
        private const val ARG_IS_LOCK_V5 = "arg_is_lock_v5"
    }
}
