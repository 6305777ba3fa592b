/*
 * Lets the user identify a lock either by scanning a barcode with the camera or by typing its
 * serial number, then moves on to the registration screen. Both inputs store the serial in a view
 * model shared with that screen. A successful scan navigates at once, while typed input enables
 * the continue button through the observed validation state. The camera runs between onResume and
 * onPause, and only once the permission grant callback has set the flag.
 */
package solvomex.features.installation.locks.glue.registration

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import com.google.zxing.Result
import app.binding.LockRegistrationBarcodeScannerBinding
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.hideKeyboard
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import barcodescanner.BarcodeHelpAdapter
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.setOnTextChanged
import app.password.ValidationResult

class LockRegistrationBarcodeScannerFragment : BaseFragment(), ZXingScannerView.ResultHandler {
    private var _binding: LockRegistrationBarcodeScannerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Activity-scoped through Koin, so the serial set here is still held when the registration
     * screen is reached.
     */
    private val lockRegistrationViewModel: LockRegistrationViewModel by sharedViewModel()

    /**
     * Set only by the permission grant callback; it gates both starting the camera in onResume and
     * stopping it in onPause.
     */
    private var cameraPermissionGranted = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LockRegistrationBarcodeScannerBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(lockRegistrationViewModel.getSerialNumberState()) {
            // Valid enables the continue button, while Empty and Invalid disable it; a null
            // emission throws here.
            when (it!!) {
                is ValidationResult.Valid -> enableContinueButton()
                is ValidationResult.Empty,
                is ValidationResult.Invalid -> disableContinueButton()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        analytics.logEvent("lock_app_setup_started")
        analytics.logEvent("lock_QR_code_screen")
        // The grant callback only sets the flag and does not start the camera, so scanning begins
        // in the next onResume.
        requestPermissionsWithSnackbar(
            listOf(Manifest.permission.CAMERA),
            binding.setupLockContainer,
            R.string.permission_rationale_barcode_scanner_message,
            R.string.all_permissions_denied_barcode_scanner_feedback,
            {
                cameraPermissionGranted = true
            }
        )
    }

    override fun onResume() {
        super.onResume()

        if (cameraPermissionGranted) {
            startScanner()
        }
    }

    override fun onPause() {
        super.onPause()

        if (cameraPermissionGranted) {
            binding.barcodeScanner.stopCamera()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun handleResult(rawResult: Result?) {
        // A null result becomes an empty serial, which the view model validates like any typed
        // input.
        lockRegistrationViewModel.setSerialNumber(rawResult?.text ?: "")

        // Checks the serial the view model stored, not the raw text; copying it into the edit text
        // also passes it through the text-change listener again.
        if (!lockRegistrationViewModel.getLockRegistrationUiModel().lockSerialNumber.isNullOrEmpty()) {
            binding.serialNumberEditText.setText(rawResult?.text!!)
            navigateToLockRegistration()
            analytics.logEvent("lock_QR_scanned_successfully")
        }

        // The scanner pauses its preview after each delivered result, so it is resumed here unless
        // navigation has already torn down the view.
        if (isAdded && _binding != null) {
            binding.barcodeScanner.resumeCameraPreview(this)
        }
    }

    private fun startScanner() {
        binding.barcodeScanner.apply {
            setResultHandler(this@LockRegistrationBarcodeScannerFragment)
            startCamera()
        }
    }

    private fun setupViews() {
        setupBackButton()
        initializeSerialNumberEditText()
        setupViewPager()
        setupHelpButton()
        setupHelpCloseButton()
        setupFlashButton()
        setupContinueButton()
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener {
            handleBackPress()
        }
    }

    private fun setupFlashButton() {
        // The toggle starts from the scanner's current flash state, before the camera is started
        // in onResume.
        binding.flashButton.isChecked = binding.barcodeScanner.flash
        binding.flashButton.setOnClickListener {
            binding.barcodeScanner.toggleFlash()
        }
    }

    private fun setupHelpButton() {
        binding.helpButton.setOnClickListener {
            showHelp()
        }
    }

    private fun setupHelpCloseButton() {
        binding.helpCloseButton.setOnClickListener {
            hideHelp()
        }
    }

    private fun setupContinueButton() {
        // The button starts disabled and is only enabled when the observed serial state reports
        // Valid.
        disableContinueButton()
    }

    private fun initializeSerialNumberEditText() {
        binding.serialNumberEditText.setOnTextChanged {
            lockRegistrationViewModel.setSerialNumber(it)
        }
    }

    private fun setupViewPager() {
        binding.viewPager.adapter = BarcodeHelpAdapter()
        // Only positions 0 and 1 get a title; a tab at any other position is left without text.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.packaging)
                1 -> tab.text = getString(R.string.lock_hub)
            }
        }.attach()
    }

    private fun hideHelp() {
        binding.helpLayout.hide()
        binding.helpCloseButton.hide()
    }

    private fun showHelp() {
        binding.helpLayout.show()
        binding.helpCloseButton.show()
    }

    private fun navigateToLockRegistration() {
        // Reached both from a successful scan and from the continue button.
        findNavController().navigateSafely(R.id.toLockRegistration, null, null, null)
    }

    private fun disableContinueButton() {
        binding.continueButton.disableButton()
    }

    private fun enableContinueButton() {
        binding.continueButton.apply {
            enableButton()
            // A new listener is set on every Valid emission, replacing the previous one.
            setButtonListener {
                this@LockRegistrationBarcodeScannerFragment.hideKeyboard()
                // Navigation waits 300 ms after hiding the keyboard, and the guard skips it if the
                // view was destroyed during the wait.
                Handler().postDelayed({
                    if (isAdded && _binding != null) {
                        navigateToLockRegistration()
                    }
                }, 300)
                analytics.logEvent("lock_QR_entered_manually")
            }
        }
    }
}
