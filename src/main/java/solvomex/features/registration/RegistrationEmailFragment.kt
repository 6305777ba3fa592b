/*
 * Email step of registration. Each edit is validated by the shared view model, and the button is
 * turned on or off by emailValidation. Continue asks the view model whether the email is already
 * registered. The isUserRegistered observer then either shows a message or moves on to the
 * password step. Failures are observed here and passed to onFailureOccurred.
 */
package solvomex.features.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import app.binding.RegistrationEmailFragmentBinding
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import solvomex.core.framework.views.AnimationButton
import app.failure.SingleEventLiveData
import app.password.ValidationResult

class RegistrationEmailFragment : RegistrationBaseFragment() {

    override fun onInputChanged(input: String) {
        registrationViewModel.validateEmail(input)
    }

    /**
     * Valid only between onCreateView and onDestroyView; the getter throws outside that range.
     */
    private var _binding: RegistrationEmailFragmentBinding? = null

    private val binding: RegistrationEmailFragmentBinding
        get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = RegistrationEmailFragmentBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Observers are added after super, so the base listeners and button state are already set up
     * when results arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observe(registrationViewModel.failure, ::onFailureOccurred)

        observe(registrationViewModel.isUserRegistered) {
            // The `!!` makes null throw. true keeps the user on this screen and shows the
            // "registered" message; false navigates to the password step.
            val isRegistered = it!!
            when {
                isRegistered -> showMessage(getString(R.string.email_registered))
                !isRegistered -> navigateTo(continueActionId)
            }
        }

        baseActivity.trackScreen(
            "account_creation_screenview",
            mapOf("screen_name" to "email_page")
        )
        baseActivity.trackEvent("enter_email_screen")
    }

    override val uiStateFlow: SingleEventLiveData<ValidationResult>
        get() = registrationViewModel.emailValidation

    override val continueActionId = R.id.toRegistrationPassword

    /**
     * Continue does not navigate here; navigation only happens once isUserRegistered reports
     * false.
     */
    override fun setupContinueButton() {
        continueButton.setButtonListener {
            registrationViewModel.checkUserRegisteredWithEmail()
        }
        hideLoading()
    }

    override val inputField: EditText
        get() = binding.emailEditText

    override val continueButton: AnimationButton
        get() = binding.continueButton

    override val backButton: ImageButton
        get() = binding.back
}
