/*
 * Name step of registration. Each edit is validated through validateName. When continue is
 * pressed, the keyboard is hidden, and navigation to the terms and conditions step runs after a
 * 250 ms delay. A screen view is tracked each time the view is created.
 */
package solvomex.features.registration

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import app.binding.RegistrationNameBinding
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.solvomex.R
import solvomex.core.framework.views.AnimationButton
import app.failure.SingleEventLiveData
import app.password.ValidationResult

class RegistrationNameFragment : RegistrationBaseFragment() {

    override fun onInputChanged(input: String) {
        registrationViewModel.validateName(input)
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the getter throws outside that range.
     */
    private var _binding: RegistrationNameBinding? = null

    private val binding: RegistrationNameBinding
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
        _binding = RegistrationNameBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseActivity.trackScreen(
            "account_creation_screenview",
            mapOf("screen_name" to "name_page")
        )
        baseActivity.trackEvent("enter_name_screen")
    }

    override val uiStateFlow: SingleEventLiveData<ValidationResult>
        get() = registrationViewModel.phoneNumberValidation

    override val continueActionId = R.id.toRegistrationTermsConditions

    /**
     * A new main-thread Handler is created for each click. Repeated clicks within 250 ms each
     * schedule their own navigation.
     */
    override fun setupContinueButton() {
        continueButton.setButtonListener {
            hideKeyboard()
            // Let the keyboard close before moving on
            Handler().postDelayed({
                // _binding is null after onDestroyView. If the view is destroyed during the delay,
                // navigation is skipped, because navigateTo reads buttons that come from the
                // binding.
                if (_binding != null) navigateTo(continueActionId)
            }, BUTTON_DISABLE_TIME)
        }
        hideLoading()
    }

    override val inputField: EditText
        get() = binding.nameEditText

    override val continueButton: AnimationButton
        get() = binding.continueButton

    override val backButton: ImageButton
        get() = binding.back

    companion object {
        /**
         * Delay in milliseconds between hiding the keyboard and navigating.
         */
        const val BUTTON_DISABLE_TIME = 250L
    }
}
