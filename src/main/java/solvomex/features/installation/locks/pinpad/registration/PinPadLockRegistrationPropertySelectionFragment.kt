/*
 * Handles the property-name step that starts pin pad lock registration. Each time its view is
 * created, it clears the shared registration form, empties the name field and disables continue.
 * Every text change is sent to the view model for validation. The propertyNameState observer
 * enables continue only for a Valid result. Continue hides the keyboard and moves to the postcode
 * screen after 300 ms.
 */
package solvomex.features.installation.locks.pinpad.registration

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.PinPadPropertySelectionBinding
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import app.password.ValidationResult

class PinPadLockRegistrationPropertySelectionFragment : BaseFragment() {

    private var _binding: PinPadPropertySelectionBinding? = null
    private val binding get() = _binding!!
    private val lockRegistrationViewModel by lazy {
        getSharedViewModel<PinPadLockRegistrationViewModel>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = PinPadPropertySelectionBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
        // clearForm runs on every view creation, including a return from the postcode screen, so
        // values entered later in the flow are reset.
        loadProperties()
        resetForm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Valid enables the continue button; Empty and Invalid disable it.
        observe(lockRegistrationViewModel.propertyNameState) {
            when (it!!) {
                is ValidationResult.Valid -> stopButtonLoading()
                is ValidationResult.Empty -> startButtonLoading()
                is ValidationResult.Invalid -> startButtonLoading()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun navigateToPostcodeSelection() {
        navigateSafely(findNavController(), R.id.toPostcodeSelection, null, null, null)
    }

    private fun initializeViews() {
        setupBackButton()
        initializePropertyNameEditText()
        initializeContinueButton()
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener { handleBackPress() }
    }

    private fun initializeContinueButton() = with(binding) {
        continueButton.setButtonListener {
            hideKeyboard()
            // The guard skips navigation if the view was destroyed during the 300 ms wait.
            Handler().postDelayed({ if (_binding != null) navigateToPostcodeSelection() }, 300)
        }
    }

    private fun initializePropertyNameEditText() = with(binding) {
        // The raw text is validated here, untrimmed, unlike the postcode screen.
        nameEditText.setOnTextChanged { lockRegistrationViewModel.validatePropertyName(it) }
    }

    private fun loadProperties() {
        lockRegistrationViewModel.clearForm()
    }

    private fun resetForm() {
        // Hides the new-property layout, shows the continue button and empties the name field,
        // then disables the button, so each visit starts from a blank, blocked state.
        with(binding) {
            newPropertyLayout.hide()
            continueButton.show()
            nameEditText.text?.clear()
        }
        startButtonLoading()
        analytics.trackEvent("create_property_screen")
    }

    private fun startButtonLoading() {
        binding.continueButton.disableButton()
    }

    private fun stopButtonLoading() {
        binding.continueButton.enableButton()
    }
}
