/*
 * Lets the user edit their profile name, prefilled from the "arg_profile_name" argument. Each
 * entered text is trimmed and sent to the view model for validation. An update click puts the
 * continue button into loading and submits the name. The button is re-enabled when either an
 * update state or a failure arrives. On success the fragment shows a message, tracks
 * "name_changed" and navigates back. The binding exists only between onCreateView and
 * onDestroyView, and every view accessor reads it through requireBinding.
 */
package solvomex.features.profile.name

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.binding.ProfileNameUpdateBinding
import app.failure.SingleEventLiveData
import app.password.ValidationResult
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.views.AnimationButton
import solvomex.features.profile.base.ProfileBaseEditTextFragment

class ProfileNameUpdateFragment : ProfileBaseEditTextFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view is not kept after the
     * fragment's view is destroyed.
     */
    private var binding: ProfileNameUpdateBinding? = null

    private val viewModel: ProfileNameViewModel by viewModel()

    override fun getContinueButton(): AnimationButton = requireBinding().updateButton

    override fun getPasswordEditText(): EditText = requireBinding().nameEditText

    override fun getUiEvents(): SingleEventLiveData<ValidationResult> = viewModel.validationState

    override fun getBackButton(): View = requireBinding().back

    /**
     * Throws if called before onCreateView or after onDestroyView, when binding is null.
     */
    private fun requireBinding() = binding!!
    private fun fillNameField() {
        // Clearing first makes the argument replace any existing text instead of adding to it; a
        // missing argument leaves the field empty.
        getPasswordEditText().setText("")
        getPasswordEditText().append(arguments?.getString("arg_profile_name", "")
                ?: "")
    }

    private fun onProfileNameStateChanged(state: ProfileNameViewModel.ProfileNameUpdateState?) {
        // Ends the loading started in onUpdateClicked before the state is handled.
        getContinueButton().enableButton()
        when (state!!) {
            is ProfileNameViewModel.ProfileNameUpdateState.Updated -> {
                showStringResource(R.string.snackbar_message_name_updated)
                with(Analytics) { baseActivity.trackEvent("name_changed") }
                // Leaves the screen after a successful update, so the message is the only feedback
                // left.
                handleBackPress()
            }
        }
    }

    /*
     * Fragment Life Cycle
     */

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Re-enables the button after a failed submit so the user can retry.
        getContinueButton().enableButton()
    }

    /*
     * EditText Events
     */

    override fun onTextEntered(input: String) {
        // Trimming keeps surrounding spaces from counting toward the length rule and from being
        // saved.
        viewModel.validateName(input.trim())
    }

    override fun onUpdateClicked() {
        // The button stays loading until onProfileNameStateChanged or onFailureOccurred re-enables
        // it.
        getContinueButton().startLoading()
        viewModel.submitName()
    }

    /*
     * Fragment Lifecycle
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(viewModel.updateState, ::onProfileNameStateChanged)
        observe(viewModel.failure, ::onFailureOccurred)
    }

    override fun initializeViews() {
        super.initializeViews()
        // Prefills the field once the base class has set up its views.
        fillNameField()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProfileNameUpdateBinding.inflate(inflater)
        return requireBinding().root
    }

    companion object
}
