package solvomex.features.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import app.binding.SplashMobileNumberBinding
import app.failure.SingleEventLiveData
import app.password.ValidationResult
import fennezo.common.presentation.framework.UIState
import fennezo.solvomex.R
import solvomex.core.framework.views.AnimationButton
import solvomex.features.registration.RegistrationBaseFragment
import solvomex.features.registration.codeRequestEvents
import solvomex.features.registration.isUserRegistered
import solvomex.features.registration.uiModel

/**
 * Phone-number step of the splash flow, reached from SplashFragment with the country chosen there.
 * Continue asks whether the number is registered: a registered user goes on to the password screen
 * to sign in; for a new one an SMS code is requested and registration goes on to the code step.
 */
class SplashMobileNumberFragment : RegistrationBaseFragment() {

    private var binding: SplashMobileNumberBinding? = null

    private val bindingOf: SplashMobileNumberBinding
        get() = binding!!

    override val continueButton: AnimationButton
        get() = bindingOf.continueButton

    override val backButton: ImageButton
        get() = bindingOf.back

    override val inputField: EditText
        get() = bindingOf.phoneNumberEditText

    // The view model hands the phone-number results out under this getter.
    override val uiStateFlow: SingleEventLiveData<ValidationResult>
        get() = registrationViewModel.getNameValidation()

    override val continueActionId = R.id.toRegistrationDigitCode

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SplashMobileNumberBinding.inflate(inflater)
        return bindingOf.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val country = registrationViewModel.uiModel.country!!
        bindingOf.countryFlag.setImageResource(country.flag)
        bindingOf.countryCode.text = country.dialCode
        registrationViewModel.isUserRegistered.observe(viewLifecycleOwner) { registered ->
            if (registered) navigateTo(R.id.toSplashPassword) else registrationViewModel.requestPhoneCode()
        }
        registrationViewModel.codeRequestEvents.observe(viewLifecycleOwner) { state ->
            if (state is UIState.Success) navigateTo(continueActionId)
        }
        registrationViewModel.failure.observe(viewLifecycleOwner) { failure ->
            onFailureOccurred(failure)
            continueButton.enableButton()
        }
    }

    override fun setupContinueButton() {
        continueButton.setButtonListener {
            continueButton.startLoading()
            registrationViewModel.isUserRegistered()
        }
        hideLoading()
    }

    override fun onInputChanged(input: String) {
        registrationViewModel.validatePhoneNumber(input)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
