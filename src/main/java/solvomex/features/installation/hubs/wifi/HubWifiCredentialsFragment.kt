/*
 * Collects the Wi-Fi password for the network already chosen in the shared installation view
 * model. Each time the screen resumes, it checks that selection: without one it sends the user to
 * the network list, and with one it fills the name field with the SSID. Each password edit is
 * trimmed and passed to validateWifiPassword. The validation result, observed from onCreate,
 * switches the continue button on or off, and when enabled the button leads on to hub
 * communication. The binding exists only between onCreateView and onDestroyView.
 */
package solvomex.features.installation.hubs.wifi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.HubWifiCredentialsBinding
import utils.isNull
import app.password.ValidationResult
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.features.installation.hubs.base.BaseHubInstallationFragment
import solvomex.features.installation.hubs.base.HubInstallationViewModel

class HubWifiCredentialsFragment : BaseHubInstallationFragment() {

    /**
     * Koin's shared view model is scoped to the host activity, so a selection made on the list
     * screens is the one read here.
     */
    private val hubInstallationViewModel: HubInstallationViewModel by lazy {
        getSharedViewModel<HubInstallationViewModel>()
    }
    private var _binding: HubWifiCredentialsBinding? = null
    /**
     * Throws if read outside the view's lifetime, which covers the callbacks below that touch
     * views.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The button is enabled only for Valid; Empty and Invalid both disable it, so continuing
        // needs a password that passed validation.
        observe(hubInstallationViewModel.passwordValidation) {
            when (it!!) {
                is ValidationResult.Valid -> enableContinueButton()
                is ValidationResult.Empty -> resetContinueButton()
                is ValidationResult.Invalid -> resetContinueButton()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = HubWifiCredentialsBinding.inflate(inflater)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
    }

    /**
     * This runs on every return to the screen, so coming back from the list with a new selection
     * refreshes the name field.
     */
    override fun onResume() {
        super.onResume()
        // Without a selected network the user has to pick one first
        if (!isWifiSelected()) {
            navigateToWifiList()
        } else {
            fillSavedNetworkName()
        }
    }

    /**
     * The button is disabled before the text listener is added, so it starts off until the first
     * Valid result arrives.
     */
    private fun initializeViews() {
        initializeBackButton()
        setupContinueButton()
        initializeWifiListButton()
        initializePasswordEditText()
    }

    private fun navigateToWifiList() {
        findNavController().navigateSafely(R.id.toHubWifiList, null, null, null)
    }

    private fun isWifiSelected() = !hubInstallationViewModel
        .registrationData
        .selectedWifi.isNull()

    /**
     * Called only after isWifiSelected passed; the `!!` still throws if the selected network's
     * ssid is null.
     */
    private fun fillSavedNetworkName() {
        binding.nameEditText.setText(
            hubInstallationViewModel.registrationData.selectedWifi?.ssid!!
        )
    }

    private fun setupContinueButton() {
        resetContinueButton()
    }

    private fun resetContinueButton() {
        binding.continueButton.disableButton()
    }

    /**
     * A click listener is set on each Valid result, and resetting only disables the button, so the
     * listener stays attached.
     */
    private fun enableContinueButton() {
        binding.continueButton.apply {
            enableButton()
            setButtonListener {
                navigateToHubCommunication()
            }
        }
    }

    private fun navigateToHubCommunication() {
        findNavController().navigateSafely(R.id.toHubCommunication, null, null, null)
    }

    private fun initializePasswordEditText() {
        with(binding) {
            // The end icon is hidden at first and after that is shown only while the field holds
            // text.
            passwordTextInputLayout.isEndIconVisible = false
            passwordEditText.setOnTextChanged {
                passwordTextInputLayout.isEndIconVisible =
                    it.isNotEmpty()
                // The text is trimmed before validation, so "  abc " is checked as "abc", while
                // the icon check above uses the untrimmed text.
                hubInstallationViewModel.validateWifiPassword(
                    password = it.trim().toString()
                )
            }
        }
    }

    private fun initializeBackButton() {
        // Back opens the base class's exit dialog and does not leave this screen directly.
        binding.backButton.setOnClickListener {
            showExitDialog()
        }
    }

    private fun initializeWifiListButton() {
        binding.wifiNameButton.setOnClickListener { navigateToWifiList() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }
}
