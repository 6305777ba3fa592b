/*
 * Second step of a password change: the user types a new password, and the old one arrives in the
 * fragment arguments from the verify screen. Each keystroke is sent to the view model for
 * validation, and the update button starts a loading state before asking the view model to save.
 * Observed state and failure events decide what happens next. Success shows a snackbar, logs an
 * analytics event and leaves the screen without transitions, while a failure re-enables the button
 * so the user can retry.
 */
package solvomex.features.profile.password

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.EditText
import app.binding.ProfilePasswordUpdateBinding
import app.result.FeatureFailure as Failure
import app.failure.SingleEventLiveData
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.password.ValidationResult
import solvomex.core.framework.views.AnimationButton
import solvomex.features.profile.base.ProfileBaseEditTextFragment

class ProfilePasswordUpdateFragment : ProfileBaseEditTextFragment() {

    private val viewModel: ProfilePasswordUpdateViewModel by viewModel()
    private var binding: ProfilePasswordUpdateBinding? = null
    /**
     * Throws unless read between onCreateView and onDestroyView, the only span where binding is
     * set.
     */
    private val nonNullBinding get() = binding!!

    /**
     * Read by onCreateAnimation; cleared only on success so the screens being left do not animate.
     */
    private var animationEnabled = true

    override fun getUiEvents(): SingleEventLiveData<ValidationResult> = viewModel.validationResult

    override fun getContinueButton(): AnimationButton = nonNullBinding.updateButton

    override fun getBackButton(): View = nonNullBinding.back

    override fun getPasswordEditText(): EditText = nonNullBinding.passwordEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so each fragment instance observes once, not once per recreated
        // view.
        observe(viewModel.state, ::profilePasswordUpdateStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    private fun profilePasswordUpdateStateChanged(state: ProfilePasswordUpdateViewModel.ProfilePasswordUpdateState?) {
        if (state!! is ProfilePasswordUpdateViewModel.ProfilePasswordUpdateState.Success) {
            // Cleared before the back presses below, so any animation created while leaving is the
            // zero-length one.
            animationEnabled = false
            showStringResource(R.string.snackbar_message_password_updated)
            Analytics.trackEvent(baseActivity, "password_updated")
            handleBackPress()
            handleBackPress()
        }
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (!animationEnabled) {
            // A bare Animation with duration 0 finishes at once, which skips the visible
            // transition.
            ZeroDurationAnimation().apply { duration = 0 }
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun initializeViews() {
        super.initializeViews()
        hideEndIcon()
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // onUpdateClicked put the button into loading; without this a failed update would leave it
        // stuck.
        getContinueButton().enableButton()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfilePasswordUpdateBinding.inflate(inflater)
        return nonNullBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onUpdateClicked() {
        getContinueButton().startLoading()
        // Reads the old password stored by the verify screen under ARG_OLD_PASSWORD; if it is
        // absent, null is passed and the view model sends an empty string.
        viewModel.updatePassword(arguments?.getString(ARG_OLD_PASSWORD, null))
    }

    override fun onTextEntered(input: String) {
        // The end icon shows only while the field has text; hideEndIcon sets the same hidden state
        // before any typing.
        nonNullBinding.passwordTextInputLayout.setEndIconVisible(input.isNotEmpty())
        viewModel.validatePassword(input)
    }

    private fun hideEndIcon() = nonNullBinding.passwordTextInputLayout.setEndIconVisible(false)
    private class ZeroDurationAnimation : Animation()

    companion object {
        const val ARG_OLD_PASSWORD = "arg_old_password"
    }
}
