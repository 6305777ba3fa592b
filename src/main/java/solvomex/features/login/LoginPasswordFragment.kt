/*
 * Password step of the login flow, built on RegistrationBaseFragment: it gives the base class its
 * continue and back buttons, input field and validation stream, and forwards each input change to
 * the registration view model. navigateTo does not navigate. Instead it starts authentication with
 * the stored credentials' email and the typed password. The awaitingAuth and animateEnter flags
 * are set by navigateTo and read later. Because of them, later transitions skip animation, and an
 * INVALID_AUTHENTICATION state shows an error only after an attempt made in the current view. The
 * binding exists only between onCreateView and onDestroyView.
 */
package solvomex.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageButton
import app.binding.LoginPasswordBinding
import app.failure.SingleEventLiveData
import app.password.ValidationResult
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.string as textOf
import fennezo.solvomex.R
import solvomex.core.framework.views.AnimationButton
import solvomex.features.auth.AuthViewModel
import solvomex.features.registration.RegistrationBaseFragment
import solvomex.features.registration.getCredentials
import solvomex.features.registration.uiState
import solvomex.features.registration.updateInput

internal class LoginPasswordFragment : RegistrationBaseFragment() {

    companion object

    private var _binding: LoginPasswordBinding? = null
    /**
     * Throws if read outside onCreateView..onDestroyView, because _binding is null there.
     */
    private val binding: LoginPasswordBinding get() = _binding!!

    /**
     * True only once navigateTo has run in the current view. onViewCreated resets it, so no error
     * is shown before an attempt.
     */
    private var awaitingAuth: Boolean = false
    /**
     * Cleared when authentication starts. Nothing in this class sets it back to true.
     */
    private var animateEnter = true

    override fun setupViews() {
        super.setupViews()

        // Starts hidden. onInputChanged shows it again once the input is non-empty.
        hideClearIcon()
        bindForgotPasswordLink()
    }

    private fun bindForgotPasswordLink() = with(binding) {
        forgotPasswordLink.setOnClickListener {
            val url = requireContext().getString(R.string.FORGOT_PASSWORD_URL)
            openUrl(url)
        }
    }

    override val continueButton: AnimationButton get() {
        return binding.continueButton
    }

    override val backButton: ImageButton get() {
        return binding.back
    }

    override val inputField: EditText get() {
        return binding.passwordEditText
    }

    override val uiStateFlow: SingleEventLiveData<ValidationResult> get() {
        return registrationViewModel.uiState
    }

    /**
     * Order matters: awaitingAuth is set before authenticate, so a failure state emitted during or
     * after the call is still handled.
     */
    override fun navigateTo(destination: Int) {
        hideKeyboard()
        animateEnter = false
        continueButton.startLoading()
        awaitingAuth = true

        authViewModel.authenticate(
            phoneNumber = registrationViewModel.getCredentials().email,
            password = inputField.textOf()
        )
    }

    override val continueActionId: Int = 0

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? =
        if (!animateEnter) {
            // once authentication has started, transitions run with a zero-length animation
            object : Animation() {}.apply {
                duration = 0L
            }
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not retained.
        _binding = null
    }

    override fun onInputChanged(input: String) {
        // The clear icon follows the text, for example "" hides it and "a" shows it.
        binding.inputLayout.isEndIconVisible = input.isNotEmpty()

        registrationViewModel.updateInput(input)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The single-argument inflate does not attach the root to any parent; the fragment manager
        // adds the returned view.
        _binding = LoginPasswordBinding.inflate(inflater)
        return binding.root
    }

    private fun hideClearIcon() {
        binding.inputLayout.isEndIconVisible = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.trackScreen("enter_password_screen")

        // A recreated view starts with no pending attempt.
        awaitingAuth = false

        // Observes with this view as owner, so the observer ends with the view.
        authViewModel.authenticationState.observe(viewLifecycleOwner) {
            // All three conditions must hold. awaitingAuth is not cleared here, so each further
            // INVALID state in this view shows the message again.
            if (it == AuthViewModel.AuthenticationState.INVALID_AUTHENTICATION && awaitingAuth && isAdded) {
                showMessage(requireActivity().getString(R.string.error_authenticating))
                continueButton.enableButton()
            }
        }
    }
}
