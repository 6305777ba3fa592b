/*
 * Shows the last pin pad registration screen, with a trial description, policy and terms links and
 * a subscription button. Tapping the button asks the shared view model to register the lock. The
 * outcome arrives through registrationState, observed from onCreate. On Success it logs a
 * completion event tagged with the lock brand in the shared form state, then moves to the success
 * screen. Failures from the view model go to onFailureOccurred.
 */
package solvomex.features.installation.locks.pinpad.registration

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.toLockIdentifier
import androidx.navigation.fragment.findNavController
import app.binding.FragmentPinPadLockRegistrationInHomeBinding
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely

class PinPadLockRegistrationInHomeFragment : BaseFragment() {
    // Scoped to the activity so the registration screens share one view model
    private val lockRegistrationViewModel: PinPadLockRegistrationViewModel by lazy {
        getSharedViewModel<PinPadLockRegistrationViewModel>()
    }

    private var binding: FragmentPinPadLockRegistrationInHomeBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val requireBinding get() = binding!!

    private fun initializeViews() {
        initializeBackButton()
        showTrialDescription()
        initializeRegisterButton()
        initializePrivacyPolicyButton()
        initializeTermsButton()
    }

    /**
     * Only Success leads to any action. Every other state, and null, falls into the empty else
     * branch and changes nothing on screen.
     */
    private fun onLockRegistrationStateChanged(state: UIState?) {
        when (state) {
            is UIState.Success -> {
                val stateVal = lockRegistrationViewModel.formState.lockBrand
                baseActivity.trackEvent("pinpad_installation_completed",
                    mapOf("Pinpad_lock_type" to stateVal?.let { it.toLockIdentifier() }))
                navigateToInstallationSuccess()
            }
            else -> {}
        }
    }

    private fun navigateToInstallationSuccess() {
        findNavController().navigateSafely(R.id.toPinPadLockRegistrationSuccess, null, null, null)
    }

    private fun initializeBackButton() {
        requireBinding.backButton.setOnClickListener { handleBackPress() }
    }

    private fun initializePrivacyPolicyButton() {
        requireBinding.privacyPolicyLabel.setOnClickListener {
            openUrl("https://www.company.example/legal/integritetspolicy")
        }
    }

    private fun initializeRegisterButton() {
        // The result of registerLock is not read here; it comes back through registrationState,
        // which onLockRegistrationStateChanged handles.
        requireBinding.subscriptionButton.setOnClickListener { lockRegistrationViewModel.registerLock() }
    }

    private fun initializeTermsButton() {
        requireBinding.termsLabel.setOnClickListener {
            openUrl("https://www.company.example/legal/anvandarvillkor")
        }
    }

    private fun showTrialDescription() {
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT needs API 24 (N). Older versions
        // fall back to the one-argument form, which is deprecated from N onward, hence the
        // suppression.
        requireBinding.titleLabel.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(getString(R.string.try_inhome_for_free_for_6_months), Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(getString(R.string.try_inhome_for_free_for_6_months))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops requireBinding from reaching views after they are destroyed.
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPinPadLockRegistrationInHomeBinding.inflate(inflater)

        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViews()
    }

    /**
     * Both observers are registered once per fragment instance, before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observe(lockRegistrationViewModel.registrationState, ::onLockRegistrationStateChanged)
        observe(lockRegistrationViewModel.failure, ::onFailureOccurred)
    }
}
