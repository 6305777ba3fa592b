/*
 * Collects the notes for a new pin pad lock and finishes its registration. Text typed into the
 * notes field is validated by the shared registration view model, and the result enables or
 * disables the continue button. Continue first asks the subscription view model for the user's
 * premium status. When that check succeeds, the lock is registered. When registration succeeds, an
 * analytics event is tracked and the app moves to the success screen.
 */
package solvomex.features.installation.locks.pinpad.registration

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import analytics.toLockIdentifier
import app.binding.PinPadLockNotesBinding
import app.password.ValidationResult
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import fennezo.common.presentation.framework.UIState
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.features.subscriptions.SubscriptionViewModel

class PinPadLockRegistrationLockNotesFragment : BaseFragment() {

    // Shared with the other registration steps through the hosting activity
    private val lockRegistrationViewModel by lazy {
        getSharedViewModel<PinPadLockRegistrationViewModel>()
    }

    /**
     * Koin's viewModel delegate scopes this instance to this fragment, unlike the registration
     * view model.
     */
    private val subscriptionViewModel by viewModel<SubscriptionViewModel>()

    private var _binding: PinPadLockNotesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private fun navigateToSuccess() {
        findNavController().navigateSafely(R.id.toPinPadLockRegistrationSuccess, null, null, null)
    }

    private fun initializeContinueButton() {
        binding.continueButton.setButtonListener {
            hideKeyboard()
            // The answer arrives through subscriptionViewModel.state, whose success handler starts
            // the lock registration.
            subscriptionViewModel.isCurrentUserPremiumSubscriber()
        }
    }

    private fun initializeBackButton() {
        binding.backButton.setOnClickListener {
            handleBackPress()
        }
    }

    private fun initializeHeader() = with(binding) {
        // The two-argument fromHtml with a mode flag exists only from API 24 (N); older devices
        // use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            headerLabel.text = Html.fromHtml(
                getString(R.string.lock_registration_lock_notes_header),
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            headerLabel.text = Html.fromHtml(
                getString(R.string.lock_registration_lock_notes_header)
            )
        }
    }

    private fun initializeUnlockNotesEditText() {
        binding.notesEditText.setOnTextChanged {
            // Each edit is revalidated, and the verdict returns through lockNotesState, which
            // toggles the continue button.
            lockRegistrationViewModel.validateLockNotes(it)
        }
    }

    private fun onLockRegistrationStateChanged(state: UIState?) {
        // Only Loading and Success change the view here; failures arrive separately through
        // onFailureOccurred.
        if (state is UIState.Loading) {
            binding.continueButton.startLoading()
        } else if (state is UIState.Success) {
            binding.continueButton.enableButton()
            analytics.trackEvent(
                "pinpad_installation_completed",
                mapOf(
                    "Pinpad_lock_type" to lockRegistrationViewModel.formState.lockBrand
                        ?.toLockIdentifier()
                )
            )
            navigateToSuccess()
        }
    }

    private fun onInHomeSubscriptionStateChanged(state: UIState?) {
        if (state is UIState.Success) {
            state.data as Boolean
            // The result of this call returns through registrationState and is handled in
            // onLockRegistrationStateChanged.
            lockRegistrationViewModel.registerLock()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before any view exists, so their handlers read binding only once
        // the view is present.
        observe(lockRegistrationViewModel.registrationState, ::onLockRegistrationStateChanged)
        observe(lockRegistrationViewModel.failure, ::onFailureOccurred)
        observe(subscriptionViewModel.state, ::onInHomeSubscriptionStateChanged)
        observe(subscriptionViewModel.failure, ::onFailureOccurred)

        // Empty and Invalid notes both disable continue, so the user can proceed only with Valid
        // notes.
        observe(lockRegistrationViewModel.lockNotesState) { validationResult ->
            when (validationResult!!) {
                is ValidationResult.Empty -> {
                    showLoadingIndicator()
                }
                is ValidationResult.Invalid -> {
                    showLoadingIndicator()
                }
                is ValidationResult.Valid -> {
                    hideLoadingIndicator()
                }
            }
        }
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)
        // Re-enables continue after a failure from either view model so the user can retry.
        hideLoadingIndicator()
    }

    private fun initializeViews() {
        initializeBackButton()
        initializeHeader()
        initializeUnlockNotesEditText()
        initializeContinueButton()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so the root takes no layout parameters from a parent.
        _binding = PinPadLockNotesBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view is not held while the fragment lives on.
        _binding = null
    }

    private fun showLoadingIndicator() {
        // Despite the name, this only disables the continue button.
        binding.continueButton.disableButton()
    }

    private fun hideLoadingIndicator() {
        binding.continueButton.enableButton()
    }
}
