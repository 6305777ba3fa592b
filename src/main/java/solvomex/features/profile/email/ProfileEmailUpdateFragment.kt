/*
 * Screen for changing the profile email, plugged into a shared edit-text base class that forwards
 * typed text, update clicks and validation display to the overrides here. Typed text is trimmed
 * and validated by the view model, whose validation results flow back to the base class through
 * getUiEvents. Pressing update shows a loading button and asks the view model to send the email.
 * On success a snackbar is shown, the change is tracked and the screen goes back; on failure the
 * base handling runs and the button is re-enabled.
 */
package solvomex.features.profile.email

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.binding.ProfileEmailUpdateBinding
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.views.AnimationButton
import solvomex.features.profile.base.ProfileBaseEditTextFragment
import app.password.ValidationResult
import app.failure.SingleEventLiveData

class ProfileEmailUpdateFragment : ProfileBaseEditTextFragment() {

    private val viewModel by viewModel<ProfileEmailViewModel>()

    private var _binding: ProfileEmailUpdateBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun getBackButton(): View = binding.back

    override fun getPasswordEditText(): EditText = binding.emailEditText

    override fun getContinueButton(): AnimationButton = binding.updateButton

    /**
     * The base class consumes these results to reflect whether the current input is acceptable.
     */
    override fun getUiEvents(): SingleEventLiveData<ValidationResult> = viewModel.validationFailure()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observers are attached once per fragment instance here, not per view.
        observe(viewModel.state) { profileEmailStateChanged(it) }
        observe(viewModel.failure) { onFailureOccurred(it) }
    }

    override fun initializeViews() {
        super.initializeViews()
        prefillEmail()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProfileEmailUpdateBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not held by the fragment.
        _binding = null
    }

    override fun onUpdateClicked() {
        // The loading state is only cleared by onFailureOccurred; on success the screen leaves
        // instead.
        getContinueButton().startLoading()
        viewModel.updateEmail()
    }

    override fun onTextEntered(input: String) {
        // Trimming means the validated and stored email carries no surrounding whitespace.
        viewModel.validateEmail(input.trim())
    }

    private fun prefillEmail() {
        // Clearing first makes the prefill replace any text already in the field; a missing
        // argument leaves it empty.
        getPasswordEditText().setText("")
        getPasswordEditText().append(arguments?.getString("arg_profile_email", "").orEmpty())
    }

    private fun profileEmailStateChanged(state: ProfileEmailViewModel.ProfileEmailUpdateState?) {
        // A null state throws here.
        when (state!!) {
            is ProfileEmailViewModel.ProfileEmailUpdateState.Updated -> {
                showStringResource(R.string.snackbar_message_email_updated)
                Analytics.track(baseActivity, "email_address_changed")
                handleBackPress()
            }
        }
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Lets the user retry after a failed update.
        getContinueButton().enableButton()
    }

    companion object
}
