/*
 * Lets the user register a hub by scanning a code with the camera or by typing its serial number,
 * feeding both into the activity-shared HubInstallationViewModel. On view creation it copies three
 * navigation arguments into the view model, prefills the serial field and asks for camera
 * permission. The granted flag gates starting the camera in onResume and stopping it in onPause.
 * Scans and typed text both go through validateHubSerialNumber, whose observed result enables or
 * disables the continue button. A valid scan navigates on immediately. Delayed posts re-check that
 * the view still exists before touching it.
 */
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

    /**
     * Backing field for view binding. It is set in onCreateView and nulled in onDestroyView, and
     * delayed callbacks test it for null before using binding.
     */
    private var _binding: HubRegistrationBarcodeScannerBinding? = null
    /**
     * Valid only from onCreateView until onDestroyView clears it; any access outside that span throws.
     */
    private val binding get() = _binding!!

    /**
     * Activity-scoped through Koin's sharedViewModel, so registration data is shared with the
     * other fragments of the flow.
     */
    private val hubRegistrationViewModel by sharedViewModel<HubInstallationViewModel>()
    /**
     * Set only by the permission success callback. Until then onResume and onPause make no camera
     * calls.
     */
    private var cameraPermissionGranted = false
    private val startScannerHandler = Handler()
    /**
     * Kept as one instance so onPause can remove exactly the callback that onResume posted.
     */
    private val startScannerRunnable = Runnable { startScanner() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = HubRegistrationBarcodeScannerBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Cancels a pending start first, so pausing within the 500 ms delay does not start the
        // camera after the pause.
        startScannerHandler.removeCallbacks(startScannerRunnable)
        if (cameraPermissionGranted) {
            binding.barcodeScanner.stopCamera()
        }
    }

    override fun onResume() {
        super.onResume()
        if (cameraPermissionGranted) {
            // Starts the camera 500 ms after resuming rather than immediately.
            startScannerHandler.postDelayed(startScannerRunnable, 500)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        // A missing argument gives a null SSID here and false for both flags, because getInt
        // defaults to 0 and only 1 counts as true.
        hubRegistrationViewModel.setSsid(arguments?.getString("arg_lock_id", null))
        hubRegistrationViewModel.setWifiPasswordRequired(arguments?.getInt("arg_is_lock_split_plate", 0) == 1)
        hubRegistrationViewModel.setWifiConnected(arguments?.getInt("arg_is_lock_v5", 0) == 1)

        // Runs after setupViews, so the text listener is already attached when the stored serial
        // number is written into the field.
        populateSerialNumber()

        val permissions = listOf(Manifest.permission.CAMERA)
        // The grant only sets the flag. The camera itself is started from onResume once the flag
        // is true.
        requestPermissionsWithSnackbar(
            permissions,
            binding.setupLockContainer,
            R.string.permission_rationale_barcode_scanner_message,
            R.string.all_permissions_denied_barcode_scanner_feedback,
            onSuccess = { cameraPermissionGranted = true }
        )

        analytics.trackEvent("hub_app_setup_started")
        analytics.trackEvent("hub_QR_code_screen")
    }

    /**
     * A null result is validated as an empty string. Success is judged by reading back
     * registrationData.hubSerialNumber after validation: a non-empty value fills the field and
     * navigates.
     */
    override fun handleResult(rawResult: Result?) {
        hubRegistrationViewModel.validateHubSerialNumber(rawResult?.text.orEmpty())
        if (hubRegistrationViewModel.registrationData.hubSerialNumber.isNullOrEmpty().not()) {
            binding.serialNumberEditText.setText(rawResult?.text!!)
            navigateToHubRegistration()
            analytics.trackEvent("hub_QR_scanned_successfully")
        }

        // The scanner stops delivering results after each decode until resumeCameraPreview is
        // called. The preview is resumed after 500 ms, but only if the fragment is still added and
        // its view exists.
        Handler().postDelayed({
            if (isAdded && _binding != null) {
                binding.barcodeScanner.resumeCameraPreview(this)
            }
        }, 500)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed from onCreate. Valid enables the continue button, while Empty and Invalid
        // disable it. A null emission throws at the non-null assertion.
        observe(hubRegistrationViewModel.serialNumberValidation) { validation ->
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
        disableContinueButtonOnStart()
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener {
            // Single-top navigation back to the locks flow, sharing the back button under the
            // transition name "back".
            val navOptions = NavOptions.Builder().setLaunchSingleTop(true).build()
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
            // Trims the text before validating, so leading or trailing spaces do not make a serial
            // invalid.
            hubRegistrationViewModel.validateHubSerialNumber(it.trim())
        }
    }

    private fun setupTabs() {
        binding.viewPager.adapter = BarcodeHelpAdapter()
        // Only positions 0 and 1 get titles. Any other page would have an untitled tab.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = getString(R.string.packaging)
                }
                1 -> {
                    tab.text = getString(R.string.lock_hub)
                }
            }
        }.attach()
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
        binding.serialNumberEditText.setText(hubRegistrationViewModel.registrationData.hubSerialNumber)
    }

    private fun disableContinueButton() {
        binding.continueButton.disableButton()
    }

    private fun enableContinueButton() {
        binding.continueButton.enableButton()
        // The listener is replaced each time the button is enabled. It hides the keyboard and
        // navigates 300 ms later, if the view still exists.
        binding.continueButton.setButtonListener {
            hideKeyboard()
            Handler().postDelayed({
                if (isAdded && _binding != null) {
                    navigateToHubRegistration()
                }
            }, 300)
            analytics.trackEvent("hub_QR_entered_manually")
        }
    }

    private fun setupFlashToggle() {
        // The button starts out matching the scanner's flash state. Later clicks toggle the
        // scanner's flash without reading its state back.
        binding.flashButton.setChecked(binding.barcodeScanner.getFlash())
        binding.flashButton.setOnClickListener {
            binding.barcodeScanner.toggleFlash()
        }
    }

    private fun startScanner() {
        binding.barcodeScanner.run {
            // The fragment is registered as result handler before the camera starts, so decoded
            // codes reach handleResult.
            setResultHandler(this@HubRegistrationBarcodeScannerFragment)
            startCamera()
        }
    }

    private fun navigateToHubRegistration() {
        // Navigates with no arguments, options or extras. Both the scan path and the continue
        // button end here.
        findNavController().navigateSafely(R.id.toHubRegistration, null, null, null)
    }

    companion object
}
