/*
 * Screen where the installer picks which kind of lock to register. The back button calls
 * handleBackPress. The glue lock button goes to glue lock property selection. The pin pad button
 * is shown and given a listener only when the injected FeatureGate reports pin pad enabled. The
 * binding is created in onCreateView, used by setupViews from onViewCreated, and cleared in
 * onDestroyView, so the `!!` reads hold only between those calls.
 */
package solvomex.features.installation.locks.common

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.LockRegistrationLockTypeSelectionBinding
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.android.ext.android.inject
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import app.rollout.FeatureGate

class LockRegistrationLockTypeSelectionFragment : BaseFragment() {
    /**
     * Nullable so the fragment can drop its view hierarchy in onDestroyView and not hold it.
     */
    private var binding: LockRegistrationLockTypeSelectionBinding? = null

    private val viewModel: FeatureGate by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LockRegistrationLockTypeSelectionBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        setupGlueLockButton()
        setupPinPadCloseButton()
        updatePinPadButtonVisibility()
    }

    /**
     * This method wires the back button, not the glue lock button.
     */
    private fun setupGlueLockButton() {
        binding!!.backButton.setOnClickListener {
            handleBackPress()
        }
    }

    /**
     * This method wires the glue lock button to glue lock navigation.
     */
    private fun setupPinPadCloseButton() {
        binding!!.glueLockButton.setOnClickListener {
            navigateToGlueLockPropertySelection()
        }
    }

    /**
     * When pin pad is disabled, the method returns early, leaving the button hidden and with no
     * click listener.
     */
    private fun updatePinPadButtonVisibility() {
        if (!viewModel.isPinPadEnabled()) {
            binding!!.pinPadLockButton.hide()
            return
        }
        binding!!.pinPadLockButton.show()
        binding!!.pinPadLockButton.setOnClickListener {
            // Logs the start event before the navigation call.
            Analytics.logEvent(baseActivity, "pinpad_installation_started")
            navigateToPinPadLockPropertySelection()
        }
    }

    private fun navigateToGlueLockPropertySelection() {
        findNavController().navigateSafely(R.id.toGlueLockRegistrationPropertySelection, null, null, null)
    }

    private fun navigateToPinPadLockPropertySelection() {
        findNavController().navigateSafely(R.id.toPinPadLockRegistrationPropertySelection, null, null, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any `binding!!` access after this point throws until onCreateView runs again.
        binding = null
    }
}
