/*
 * Runs the screen where the user types the code sent to a new mobile number, then checks it or
 * asks for a fresh code. Typed text goes to the digit-code view model for a length check, and the
 * continue action sends the stored verification id to be verified. Resending goes through the
 * mobile-number view model, whose success replaces the stored verification id. Both view models'
 * failures re-enable the continue button, and a successful verification turns off transition
 * animation before leaving the screen.
 */
package solvomex.features.profile.mobilenumber

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.EditText
import analytics.Analytics
import app.binding.ProfileMobileNumberDigitCodeBinding
import app.result.FeatureFailure as Failure
import app.failure.SingleEventLiveData
import app.password.ValidationResult
import com.google.android.material.snackbar.Snackbar
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.views.AnimationButton
import solvomex.features.profile.base.ProfileBaseEditTextFragment

@Suppress("TooManyFunctions")
class ProfileMobileNumberDigitCodeFragment : ProfileBaseEditTextFragment() {
    private var _binding: ProfileMobileNumberDigitCodeBinding? = null
    /**
     * Throws unless called between onCreateView and onDestroyView, because _binding is only
     * non-null in that window.
     */
    private val binding get() = _binding!!
    /**
     * Set in onViewCreated from the arguments and later replaced after each successful resend, so
     * verification always uses the newest id.
     */
    lateinit var phoneNumberVerificationId: String

    private val digitCodeViewModel: ProfileMobileNumberDigitCodeViewModel by viewModel()
    private val mobileNumberViewModel: ProfileMobileNumberViewModel by viewModel()
    private var animationEnabled: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument gives an empty string rather than null, so the lateinit property is
        // always initialised here.
        phoneNumberVerificationId = arguments?.getString(ARG_VERIFICATION_ID, "").orEmpty()
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Undoes the startLoading from onUpdateClicked so the user can try again after a failed
        // verification or resend.
        getContinueButton().enableButton()
    }

    override fun getUiEvents(): SingleEventLiveData<ValidationResult> = digitCodeViewModel.fieldValidationState
    override fun getContinueButton(): AnimationButton = binding.continueButton
    override fun getBackButton(): View = binding.back
    override fun getPasswordEditText(): EditText = binding.codeDigitLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered in onCreate, once per fragment instance, rather than each time
        // the view is recreated.
        observe(digitCodeViewModel.digitCodeUpdates, ::onDigitCodeStateChanged)
        observe(digitCodeViewModel.failure, ::onFailureOccurred)
        observe(mobileNumberViewModel.mobileNumberResult, ::profileMobileNumberStateChanged)
        observe(mobileNumberViewModel.failure, ::onFailureOccurred)
    }

    /**
     * Disable animation when user completes number change
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? =
        if (!animationEnabled) {
            // A zero-duration animation makes the transition instant without returning null.
            object : Animation() {}.apply {
                duration = 0L
            }
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }

    override fun initializeViews() {
        super.initializeViews()
        showEnteredPhoneNumber()
        setupResendButton()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProfileMobileNumberDigitCodeBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupResendButton() {
        // The "no code" text acts as the resend trigger.
        binding.noCodeTextView.setOnClickListener { onResendClicked(it) }
    }

    private fun onResendClicked(view: View) {
        // Spaces are stripped before the resend request, so "12 34" is sent as "1234"; the header
        // still shows the number as passed in.
        mobileNumberViewModel.updateMobileNumber(
            arguments?.getString(
                ARG_PHONE_NUMBER,
                ""
            ).orEmpty().replace(" ", "")
        )

        // The snackbar appears right away and does not wait for the resend result.
        Snackbar.make(binding.codeContainer, getString(R.string.snackbar_message_code_send), Snackbar.LENGTH_SHORT)
            .show()
    }

    private fun showEnteredPhoneNumber() {
        binding.headerLabel.text = getString(R.string.enter_the_code_we_just_sent_to, arguments?.getString(ARG_PHONE_NUMBER, ""))
    }

    override fun onUpdateClicked() {
        getContinueButton().startLoading()
        digitCodeViewModel.verifyPhoneNumber(phoneNumberVerificationId)
    }

    override fun onTextEntered(input: String) {
        digitCodeViewModel.validatePhoneCode(input)
    }

    private fun onDigitCodeStateChanged(state: ProfileMobileNumberDigitCodeViewModel.ProfileMobileNumberDigitCodeUpdateState?) {
        // A null state throws here.
        state!!
        when (state) {
            ProfileMobileNumberDigitCodeViewModel.ProfileMobileNumberDigitCodeUpdateState.Verified -> {
                // Animation is switched off before the back presses so the screens close without a
                // transition.
                animationEnabled = false
                showStringResource(R.string.snackbar_message_mobile_number_updated)
                Analytics.logEvent(baseActivity, "phone_number_changed")
                // The back press is handled twice in a row.
                handleBackPress()
                handleBackPress()
            }
        }
    }

    private fun profileMobileNumberStateChanged(state: UIState?) {
        // A null state throws, and a Success whose data is not a PhoneNumberVerificationUiModel,
        // or whose id is null, also throws.
        state!!
        when (state) {
            // A resent code comes with a new verification id
            is UIState.Success -> phoneNumberVerificationId =
                (state.data as PhoneNumberVerificationUiModel).id!!
            else -> Unit
        }
    }

    companion object {
        private const val ARG_VERIFICATION_ID = "arg_verification_id"
        private const val ARG_PHONE_NUMBER = "arg_phone_number"
    }
}
