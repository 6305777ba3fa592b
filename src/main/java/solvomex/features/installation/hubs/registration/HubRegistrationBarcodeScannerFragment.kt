package solvomex.features.installation.hubs.registration

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import barcodescanner.BarcodeHelpAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.google.zxing.Result
import app.binding.HubRegistrationBarcodeScannerBinding
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import solvomex.features.installation.hubs.base.BaseHubInstallationFragment
import solvomex.features.installation.hubs.base.HubInstallationViewModel
import app.password.ValidationResult

class HubRegistrationBarcodeScannerFragment : BaseHubInstallationFragment(),
    ZXingScannerView.ResultHandler {

    private var _binding: HubRegistrationBarcodeScannerBinding? = null
    /**
     * Valid only from onCreateView until B0 clears it; any access outside that span throws.
     */
    private val binding get() = _binding!!

    private val hubRegistrationViewModel by sharedViewModel<HubInstallationViewModel>()
    private var cameraPermissionGranted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = HubRegistrationBarcodeScannerBinding.inflate(inflater)
        return binding.root
    }

    override fun B0() {
        super.B0()
        _binding = null
    }

    override fun K0() {
        super.K0()
        if (cameraPermissionGranted) {
            binding.barcodeScanner.h()
        }
    }

    override fun P0() {
        super.P0()
        if (cameraPermissionGranted) {
            // The scanner restarts 500 ms later, and only once the camera permission callback has
            // set the flag.
            Handler().postDelayed({
                startScanner()
            }, 500)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        // Missing arguments leave ssid null and both flags false; a flag is true only when its int
        // is exactly 1.
        hubRegistrationViewModel.ssid = z()?.getString("arg_lock_id", null)
        hubRegistrationViewModel.isWifiPasswordRequired = z()?.getInt("arg_is_lock_split_plate", 0) == 1
        hubRegistrationViewModel.isWifiConnected = z()?.getInt("arg_is_lock_v5", 0) == 1

        // Runs after setupViews, so the text listener is already attached when the stored serial
        // number is filled in.
        populateSerialNumber()

        val permissions = listOf(Manifest.permission.CAMERA)
        requestPermissionsWithSnackbar(
            permissions,
            binding.setupLockContainer,
            R.string.permission_rationale_barcode_scanner_message,
            R.string.all_permissions_denied_barcode_scanner_feedback,
            onPermissionGranted = { cameraPermissionGranted = true }
        )

        analytics.trackEvent("hub_app_setup_started")
        analytics.trackEvent("hub_QR_code_screen")
    }

    override fun handleResult(rawResult: Result?) {
        // A null scan result is validated as an empty string. Success is judged by whether the
        // view model stored a non-empty serial number, not by the raw text.
        hubRegistrationViewModel.validateSerialNumber(rawResult?.text.orEmpty())
        if (hubRegistrationViewModel.registrationData.serialNumber.isNullOrEmpty().not()) {
            binding.serialNumberEditText.setText(rawResult?.text!!)
            navigateToHubRegistration()
            analytics.trackEvent("hub_QR_scanned_successfully")
        }

        // Runs after every result, matched or not, so the handler is registered again 500 ms
        // later.
        Handler().postDelayed({
            if (m0()) {
                binding.barcodeScanner.o(this)
            }
        }, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null validation value throws here. Only Valid enables the continue button.
        observe(hubRegistrationViewModel.passwordValidation) { validation ->
            when (validation!!) {
                is ValidationResult.Valid -> enableContinueButton()
                is ValidationResult.Empty -> disableContinueButton()
                is ValidationResult.Invalid -> disableContinueButton()
            }
        }
    }

    private fun setupViews() {
        setupBackButton()
        initializeSerialNumberEditText()
        setupTabs()
        setupHelpOpenButton()
        setupHelpCloseButton()
        setupFlashToggle()
        // Continue stays disabled until the first Valid result arrives.
        disableContinueButtonOnStart()
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener {
            val navOptions = NavOptions.Builder().d(true).build()
            val extras = FragmentNavigatorExtras(
                binding.backButton to "back"
            )
            findNavController().navigateSafely(
                R.id.manage_locks_flow_navigation,
                null,
                navOptions,
                extras
            )
        }
    }

    private fun disableContinueButtonOnStart() {
        disableContinueButton()
    }

    private fun initializeSerialNumberEditText() {
        binding.serialNumberEditText.setOnTextChanged {
            // Typed input is trimmed before validation, while scanned text is passed as read.
            hubRegistrationViewModel.validateSerialNumber(it.trim())
        }
    }

    private fun setupTabs() {
        binding.viewPager.adapter = BarcodeHelpAdapter()
        // Only tabs 0 and 1 get a title; any other position is left untitled.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                0 -> {
                    tab.r(U(R.string.packaging))
                }
                1 -> {
                    tab.r(U(R.string.lock_hub))
                }
            }
        }.a()
    }

    private fun setupHelpOpenButton() {
        binding.helpButton.setOnClickListener {
            showHelp()
        }
    }

    private fun setupHelpCloseButton() {
        binding.helpCloseButton.setOnClickListener {
            hideHelp()
        }
    }

    private fun showHelp() {
        binding.helpLayout.show()
        binding.helpCloseButton.show()
    }

    private fun hideHelp() {
        binding.helpLayout.hide()
        binding.helpCloseButton.hide()
    }

    private fun populateSerialNumber() {
        binding.serialNumberEditText.setText(hubRegistrationViewModel.registrationData.serialNumber)
    }

    private fun disableContinueButton() {
        binding.continueButton.disable()
    }

    private fun enableContinueButton() {
        binding.continueButton.enable()
        binding.continueButton.setButtonListener {
            hideKeyboard()
            // Navigation waits 300 ms after the keyboard is hidden. The manual-entry event is
            // tracked at once, before that navigation.
            Handler().postDelayed({
                navigateToHubRegistration()
            }, 300)
            analytics.trackEvent("hub_QR_entered_manually")
        }
    }

    private fun setupFlashToggle() {
        // The toggle starts from the scanner's current flash state.
        binding.flashButton.setChecked(binding.barcodeScanner.getFlash())
        binding.flashButton.setOnClickListener {
            binding.barcodeScanner.j()
        }
    }

    private fun startScanner() {
        binding.barcodeScanner.run {
            setResultHandler(this@HubRegistrationBarcodeScannerFragment)
            f()
        }
    }

    private fun navigateToHubRegistration() {
        findNavController().navigateSafely(R.id.toHubRegistration, null, null, null)
    }

    companion object
}
