/*
 * Supplies the password step's pieces to RegistrationBaseFragment: the input field, back and
 * continue buttons, the navigation action to the name step, and the view model's password
 * validation results as the UI state. Each text change toggles the password-visibility icon and
 * asks the view model to validate the new input. The view binding is only valid between
 * onCreateView and onDestroyView.
 */
package solvomex.features.registration

import analytics.Analytics as ScreenTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import com.google.android.material.textfield.TextInputLayout
import app.binding.RegistrationPasswordBinding
import fennezo.solvomex.R
import app.failure.SingleEventLiveData
import solvomex.core.framework.views.AnimationButton
import app.password.ValidationResult

class RegistrationPasswordFragment : RegistrationBaseFragment() {

    private var binding: RegistrationPasswordBinding? = null

    /**
     * Throws if called before onCreateView or after onDestroyView, since binding is null then.
     */
    private fun requireBinding() = binding!!

    override val continueActionId: Int
        get() = R.id.toRegistrationName

    override val inputField: EditText
        get() = requireBinding().passwordEditText

    override val backButton: ImageButton
        get() = requireBinding().back

    override val continueButton: AnimationButton
        get() = requireBinding().continueButton

    override val uiStateFlow: SingleEventLiveData<ValidationResult>
        get() = registrationViewModel.passwordValidation

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RegistrationPasswordBinding.inflate(inflater)
        return requireBinding().root
    }

    private fun hidePasswordToggle() {
        requireView().findViewById<TextInputLayout>(R.id.passwordTextInputLayout).apply {
            isEndIconVisible = false
        }
    }

    override fun setupViews() {
        super.setupViews()
        // The visibility icon starts hidden because the field is empty at setup; onInputChanged
        // shows it once any text is typed.
        hidePasswordToggle()
        ScreenTracker.trackScreen(baseActivity, "create_password_screen")
    }

    override fun onInputChanged(input: String) {
        // Clearing the field back to empty hides the icon again.
        val endIconVisible = input.isNotEmpty()
        requireView().findViewById<TextInputLayout>(R.id.passwordTextInputLayout).apply {
            isEndIconVisible = endIconVisible
        }
        registrationViewModel.validatePassword(input)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held while the fragment
        // itself lives on.
        binding = null
    }
}
