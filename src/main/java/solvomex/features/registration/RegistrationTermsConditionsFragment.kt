/*
 * Shows the terms-and-conditions step of registration: it loads the privacy policy through the
 * shared RegistrationViewModel, shows a progress bar while that loads, and keeps the continue
 * button disabled until the terms checkbox is checked. Pressing continue puts the button into its
 * loading state and calls register. When the registration state becomes Registered, it turns off
 * default transitions and authenticates with the phone number and password held in the view
 * model's uiModel. A RegisterUserFailure or an invalid authentication re-enables the button for a
 * retry, while a GetPrivacyPolicyFailure goes back.
 */
package solvomex.features.registration

import analytics.Analytics as ScreenTracker
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.CompoundButton
import app.result.FeatureFailure as Failure
import app.binding.RegistrationTermsConditionsBinding
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.features.auth.AuthViewModel
import app.privacy.GetPrivacyPolicyFailure

class RegistrationTermsConditionsFragment : BaseFragment() {

    private var binding: RegistrationTermsConditionsBinding? = null

    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so other fragments of that
     * activity get the same instance and its uiModel.
     */
    private val viewModel: RegistrationViewModel by sharedViewModel()

    // Uses the default transition on every navigation, except once registration has
    // succeeded and authentication has been started
    private var useDefaultTransition = true

    private fun requireBinding() = binding!!

    private fun requireViewModel() = viewModel

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RegistrationTermsConditionsBinding.inflate(inflater)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        ScreenTracker.trackScreen(baseActivity, "terms_conditions_screen")
        loadInitialState()
        baseActivity.logEvent(
            "account_creation_screenview",
            mapOf("screen_name" to "terms_and_conditions_page")
        )
        observe(requireViewModel().registrationState, ::onRegistrationStateChanged)
        observe(requireViewModel().privacyPolicyEvents, ::onPrivacyPolicyStateChanged)
        observe(requireViewModel().failure, ::onFailureOccurred)
        // The view lifecycle owner is used here, so this observer is tied to this fragment's view
        // and removed when the view is destroyed.
        authViewModel.authenticationState.observe(viewLifecycleOwner) { state ->
            onAuthenticationStateChanged(state)
        }
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Other failures are handled only by the base class call above; RegisterUserFailure
        // re-enables continue because the button was left loading when register was called.
        when (failure) {
            is RegisterUserFailure -> requireBinding().continueButton.enableButton()
            is GetPrivacyPolicyFailure -> handleBackPress()
            else -> {}
        }
    }

    /**
     * Handle registration state changes by dispatching it to the corresponding updates required
     */
    private fun onRegistrationStateChanged(state: RegistrationViewModel.RegistrationState?) {
        // The double-bang throws on a null state; every state other than Registered is ignored.
        if (state!! is RegistrationViewModel.RegistrationState.Registered) {
            useDefaultTransition = false
            // Both values are forced: password!! throws if the uiModel has no password, and
            // fullPhoneNumber throws if no country is set.
            authViewModel.authenticate(
                requireViewModel().uiModel.fullPhoneNumber,
                requireViewModel().uiModel.password!!
            )
        }
    }

    private fun setupViews() {
        setupBackButton()
        initContinueButton()
        setupTermsLink()
        setupContinueCheckbox()
        setupPrivacyCheckbox()
    }

    private fun loadInitialState() {
        requireViewModel().loadPrivacyPolicy()
    }

    private fun onBackClicked(view: View) {
        handleBackPress()
    }

    /**
     * Once useDefaultTransition is false, every enter or exit animation of this fragment becomes
     * an empty Animation of zero duration, so screens change with no visible transition after
     * registration.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (useDefaultTransition) {
            super.onCreateAnimation(transit, enter, nextAnim)
        } else {
            ZeroDurationAnimation().apply { duration = 0 }
        }
    }

    /**
     * An empty subclass is needed because Animation is abstract.
     */
    private class ZeroDurationAnimation : Animation()

    private fun setupBackButton() {
        requireBinding().backButton.setOnClickListener { view -> onBackClicked(view) }
    }

    private fun initContinueButton() {
        resetContinueButton()
    }

    private fun resetContinueButton() {
        requireBinding().continueButton.disableButton()
    }

    private fun setupTermsLink() {
        requireBinding().termsConditionsLabel.movementMethod =
            LinkMovementMethod.getInstance()
    }

    private fun setupContinueCheckbox() {
        requireBinding().checkTerms.setOnCheckedChangeListener { buttonView, isChecked ->
            onContinueCheckboxToggled(buttonView, isChecked)
        }
    }

    /**
     * The two branches cover every Boolean, so unchecking the terms box always disables continue
     * again.
     */
    private fun onContinueCheckboxToggled(buttonView: CompoundButton, isChecked: Boolean) {
        when {
            isChecked -> enableContinueButton()
            !isChecked -> resetContinueButton()
        }
    }

    private fun enableContinueButton() {
        requireBinding().continueButton.enableButton()
        // A new listener is set each time the box is checked; it starts loading before register so
        // the button shows progress until a failure or an authentication error re-enables it.
        requireBinding().continueButton.setButtonListener {
            requireBinding().continueButton.startLoading()
            requireViewModel().register()
        }
    }

    private fun setupPrivacyCheckbox() {
        requireBinding().checkGdpr.setOnCheckedChangeListener { buttonView, isChecked ->
            onPrivacyCheckboxToggled(buttonView, isChecked)
        }
    }

    private fun onPrivacyCheckboxToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // The privacy checkbox only records the choice in the view model and does not gate the
        // continue button.
        requireViewModel().setPrivacyAccepted(isChecked)
    }

    /**
     * Handle authentication state changes by dispatching it to the corresponding updates required
     */
    private fun onAuthenticationStateChanged(authenticationState: AuthViewModel.AuthenticationState?) {
        // The error is shown only when authentication is invalid and this screen is shown. The
        // button is then re-enabled so the user can retry.
        if (authenticationState == AuthViewModel.AuthenticationState.INVALID_AUTHENTICATION && isVisible && isAdded
        ) {
            showMessage(getString(R.string.error_authenticating))
            requireBinding().continueButton?.enableButton()
        }
    }

    private fun onPrivacyPolicyStateChanged(state: UIState?) {
        // A null state throws. States other than Loading and Success leave the views unchanged.
        when (state!!) {
            is UIState.Loading -> showLoading()
            is UIState.Success -> hideLoading()
            else -> {
                // Nothing
            }
        }
    }

    /**
     * The progress bar and the terms layout are shown one at a time: the layout is hidden while
     * the policy loads and shown again on Success.
     */
    private fun showLoading() {
        show(requireBinding().progressBar)
        hide(requireBinding().termsConditionsLayout)
    }

    private fun hideLoading() {
        hide(requireBinding().progressBar)
        show(requireBinding().termsConditionsLayout)
    }
}
