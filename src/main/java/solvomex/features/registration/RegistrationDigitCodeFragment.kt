/*
 * Phone verification code step of registration. Each edit is sent to validatePhoneCode. Continue
 * puts the button into loading and submits the code. Results come back through three view-model
 * LiveData, observed from onCreate. A successful code request shows a snackbar. A valid code leads
 * either to the password step or to the email step, depending on the invite type. A failure
 * re-enables the button. The resend link updates the hint text and requests a new code.
 */
package solvomex.features.registration

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import com.google.android.material.snackbar.Snackbar
import app.binding.DigitCodeBinding
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.framework.UIState
import solvomex.core.framework.views.AnimationButton
import app.failure.SingleEventLiveData
import app.password.ValidationResult

class RegistrationDigitCodeFragment : RegistrationBaseFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; the `binding` getter throws outside that
     * window.
     */
    private var _binding: DigitCodeBinding? = null

    private val binding: DigitCodeBinding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These are registered in onCreate, which runs once per fragment instance, rather than on
        // each view creation.
        observe(registrationViewModel.codeRequestEvents, ::onPhoneCodeRequestStateChanged)
        observe(registrationViewModel.phoneCodeState, ::onPhoneCodeValidationStateChanged)
        observe(registrationViewModel.failure, ::onFailureOccurred)
    }

    /**
     * Replaces the base handler: continue does not navigate directly. Navigation waits for
     * phoneCodeState to report Valid.
     */
    override fun setupContinueButton() {
        continueButton.setButtonListener {
            continueButton.startLoading()
            registrationViewModel.submitPhoneCode()
        }
        hideLoading()
    }

    private fun onPhoneCodeRequestStateChanged(state: UIState?) {
        // Only Success shows the snackbar; other states are ignored, and null throws.
        if (state!! is UIState.Success) {
            Snackbar.make(
                binding.container,
                getString(R.string.snackbar_message_verification_code),
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    private fun showResendMessage() {
        // Html.fromHtml renders any markup contained in the string resource.
        binding.noCodeTextView.text = Html.fromHtml(getString(R.string.code_resent))
        baseActivity.trackEvent("resend_verification_code")
    }

    private fun onPhoneCodeValidationStateChanged(state: RegistrationViewModel.PhoneCodeState?) {
        // The button is turned back on for every validation result, so the user can retry after a
        // rejected code.
        continueButton.enableButton()
        baseActivity.trackEvent("verification_code_entered")
        // Only Valid navigates. With inviteType INVITE_EMAIL it goes to toPassword and skips the
        // email step; any other invite type goes to toRegistrationEmail.
        if (state!! is RegistrationViewModel.PhoneCodeState.Valid) {
            val isInviteEmail = isInviteEmail()
            when {
                isInviteEmail -> navigateTo(R.id.toPassword)
                !isInviteEmail -> navigateTo(R.id.toRegistrationEmail)
            }
        }
    }

    private fun isInviteEmail(): Boolean {
        return registrationViewModel.uiModel.inviteType == RegistrationUiModel.InviteType.INVITE_EMAIL
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DigitCodeBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the base cleanup; any later access to binding throws.
        _binding = null
    }

    /**
     * Runs from onViewCreated, so the screen view and "account_signup_started" are tracked again
     * each time the view is recreated.
     */
    override fun setupViews() {
        super.setupViews()
        showPhoneNumberHint()
        setupResendClick()
        baseActivity.trackScreen(
            "account_creation_screenview",
            mapOf("screen_name" to "digit_code_page")
        )
        baseActivity.trackEvent("account_signup_started")
    }

    private fun showPhoneNumberHint() {
        binding.headerLabel.text = getString(R.string.enter_the_code_we_just_sent_to, registrationViewModel.uiModel.fullPhoneNumber)
    }

    private fun setupResendClick() {
        // Shows the resent message before the request is made; the result of the request comes
        // back through codeRequestEvents.
        binding.noCodeTextView.setOnClickListener {
            showResendMessage()
            registrationViewModel.requestPhoneCode()
        }
    }

    override fun onInputChanged(input: String) {
        registrationViewModel.validatePhoneCode(input)
    }

    override val uiStateFlow: SingleEventLiveData<ValidationResult>
        get() = registrationViewModel.phoneCodeValidation

    /**
     * Turns continue back on after a failure, so the code can be submitted again.
     */
    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        continueButton.enableButton()
        baseActivity.trackEvent("verification_code_error")
    }

    override val continueActionId = R.id.toRegistrationEmail

    override val backButton: ImageButton
        get() = binding.back

    override val continueButton: AnimationButton
        get() = binding.continueButton

    override val inputField: EditText
        get() = binding.codeDigitLayout
}
