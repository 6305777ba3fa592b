/*
 * Runs a two-panel lock calibration screen: a connection panel with a looping ripple animation and
 * spinner, then a calibration panel reached through the continue button. On each resume it wires
 * the buttons, resets the connection panel and reads the serial number. It then requests
 * permissions, and its callback attaches the calibration view model to the lock and posts a
 * delayed switch to the connected look. Calibration states from one view model move the flow
 * forward: the device-time state asks for closed-door calibration, and closed-door calibration
 * triggers a capabilities update on a second view model. That view model's Completed state then
 * either goes back with a snackbar or navigates on.
 */
package solvomex.features.installation.locks.glue.calibration

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.binding.LatchCalibrationBinding
import fennezo.common.presentation.extensions.hide as gone
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import fennezo.solvomex.R
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.android.getAllPermissions
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.MainActivity

class LatchCalibrationFragment : BaseFragment() {

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws if it is read
     * outside that window, such as from a callback that fires after the view is gone.
     */
    private var _binding: LatchCalibrationBinding? = null
    private val binding get() = _binding!!

    private val calibrationViewModel: LatchCalibrationViewModel by viewModel()
    private val capabilitiesViewModel: LatchCapabilitiesViewModel by viewModel()

    /**
     * Becomes true only inside the permission callback and is never reset, so every later onStop
     * and onDestroyView stops the scan.
     */
    private var calibrationStarted: Boolean = false

    /**
     * Posts to the main thread; onDestroyView clears its pending callbacks so the delayed
     * onLockConnected cannot reach a null binding.
     */
    private val connectionHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned in onResume; reading it before the first resume throws.
     */
    lateinit var serialNumber: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so each observer is added once per fragment instance, not once
        // per view.
        observe(calibrationViewModel.lockOperationState, ::onCalibrationStateChanged)
        observe(capabilitiesViewModel.state, ::onCapabilitiesStateChanged)
        observe(capabilitiesViewModel.failure, ::onFailureOccurred)
    }

    override fun onResume() {
        super.onResume()
        // This also enables the finish button and disables continue, and startConnecting then
        // disables continue again.
        setupListeners()
        showLockConnectionLayout()
        startConnecting()
        // The default turns a missing key into an empty string; the !! throws only when the
        // fragment has no arguments at all.
        serialNumber = arguments?.getString("arg_lock_serial_number", "")!!
        val allPermissions = getAllPermissions()
        requestPermissionsWithSnackbar(
            allPermissions,
            binding.backgroundLayout,
            R.string.permission_rationale_lock_message,
            R.string.all_permissions_denied_lock_feedback
        ) {
            calibrationStarted = true
            calibrationViewModel.attachToLock(arguments?.getString("arg_lock_id", "")!!, serialNumber)
            // Shows the connected state after a fixed delay
            connectionHandler.postDelayed({ onLockConnected() }, CONNECTION_WAITING_TIME)
        }
    }

    override fun onStop() {
        if (calibrationStarted) calibrationViewModel.stopScanAndClearLogInfo()
        super.onStop()
    }

    override fun onDestroyView() {
        if (calibrationStarted) calibrationViewModel.stopScanAndClearLogInfo()
        connectionHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        _binding = null
    }

    /**
     * Inflates without a parent and keeps the binding until onDestroyView clears it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = LatchCalibrationBinding.inflate(inflater).run {
        _binding = this
        root
    }

    private fun startConnecting() = binding.run {
        tickImageView.hide()
        progressBar.show()
        resetContinueButton()
        tryingToConnectMessage.text = getString(R.string.trying_to_connect)
        startRippleAnimation()
    }

    private fun resetContinueButton() = binding.run {
        continueButton.disableButton()
    }

    /**
     * Loops from frame 0 at 1.4x speed with no end, and the start is deferred by 450 ms.
     */
    private fun startRippleAnimation() = binding.run {
        animationView.show()
        animationView.setAnimation(CALIBRATING_ANIMATION)
        animationView.speed = CALIBRATING_ANIMATION_SPEED
        animationView.setMinFrame(CALIBRATING_ANIMATION_MIN_FRAME)
        animationView.repeatCount = LottieDrawable.INFINITE
        Handler().postDelayed({ animationView.playAnimation() }, START_ANIMATION_AFTER)
    }

    /**
     * Swaps the spinner for the tick, hides the ripple and lets continue open the calibration
     * panel.
     */
    private fun onLockConnected() = binding.run {
        tickImageView.show()
        progressBar.hide()
        enableContinueButton()
        tryingToConnectMessage.text = getString(R.string.lock_connected)
        hideAnimationView()
    }

    private fun hideAnimationView() = binding.run {
        animationView?.hide()
    }

    private fun showLockConnectionLayout() = binding.run {
        lockConnectionLayout.show()
        calibrationLayout.gone()
    }

    private fun showCalibrationLayout() = binding.run {
        calibrationLayout.show()
        lockConnectionLayout.gone()
    }

    /**
     * The click handler disables the button first so a second tap cannot fire before the panels
     * switch; CalibrationError calls this again to allow another try.
     */
    private fun enableContinueButton() = with(binding) {
        continueButton.enableButton()
        continueButton.setButtonListener {
            continueButton.disableButton()
            showCalibrationLayout()
        }
    }

    private fun setupListeners() = setupExitButtons().also {
        setupHelpButtons()
        prepareFinishState()
    }

    private fun setupExitButtons() = binding.run {
        cancelCalibration.setOnClickListener(this@LatchCalibrationFragment::onExitButtonClicked)
        closeButton.setOnClickListener(this@LatchCalibrationFragment::onCloseButtonClicked)
    }

    private fun prepareFinishState() {
        resetContinueButton()
        enableFinishButton()
    }

    /**
     * A tap sets the device time again, which restarts the chain: SetDeviceTime leads to
     * closed-door calibration, which leads to the capabilities update.
     */
    private fun enableFinishButton() = with(binding) {
        finishButton.enableButton()
        finishButton.setButtonListener {
            finishButton.disableButton()
            retryCalibration()
        }
    }

    private fun setupHelpButtons() = binding.run {
        helpImageView.setOnClickListener(this@LatchCalibrationFragment::onHelpButtonClicked)
        contactSupportButton.setOnClickListener(this@LatchCalibrationFragment::onContactButtonClicked)
    }

    private fun onCloseButtonClicked(view: View?) = showExitDialog()

    private fun onExitButtonClicked(view: View?) = showExitDialog()

    /**
     * Yes runs handleBackPress and Cancel only dismisses; both open buttons lead here.
     */
    private fun showExitDialog() = MaterialAlertDialogBuilder(requireActivity()).apply {
        setTitle(getString(R.string.exit_calibration_title))
        setMessage(getString(R.string.exit_calibration_message))
        setPositiveButton(getString(R.string.yes), this@LatchCalibrationFragment::onExitConfirmed)
        setNegativeButton(getString(R.string.cancel), this@LatchCalibrationFragment::onExitCancelled)
    }.create().show()

    private fun onExitCancelled(dialog: DialogInterface?, which: Int) = Unit

    private fun onExitConfirmed(dialog: DialogInterface?, which: Int) = handleBackPress()

    private fun onContactButtonClicked(view: View?) = openUrl("https://support.example/hc/en-gb/articles/contact-us")

    private fun onHelpButtonClicked(view: View?) = openUrl("https://support.example/hc/en-gb/articles/contact-us")

    /**
     * Null states are ignored, and every state except SetDeviceTime,
     * DoorPositionCalibratedForClosed and CalibrationError is only logged.
     */
    private fun onCalibrationStateChanged(state: LockOperationState?) {
        state ?: return
        when (state) {
            is LockOperationState.CalibrationStart -> {
                Logger.log("CalibrationStart")
            }
            is LockOperationState.SetDeviceTime -> {
                Logger.log("SetDeviceTime")
                requestCalibrationStart()
            }
            is LockOperationState.DoorPositionSensorStateChanged -> {
                Logger.log("DoorPositionSensorStateChanged")
            }
            is LockOperationState.BoltPositionEnabled -> {
                Logger.log("BoltPositionEnabled")
            }
            is LockOperationState.CalibrationSetLocked -> {
                Logger.log("CalibrationSetLocked")
            }
            is LockOperationState.CalibrationSetUnlocked -> {
                Logger.log("CalibrationSetUnlocked")
            }
            is LockOperationState.DoorPositionCalibratedForClosed -> {
                Logger.log("DoorPositionCalibratedForClosed")
                checkCapabilities()
            }
            is LockOperationState.CalibrationNetworkTest -> {
                Logger.log("CalibrationNetworkTest")
            }
            is LockOperationState.CalibrationError -> {
                Logger.log("CalibrationError")
                // Shows the failure and re-enables continue and finish so the user can reopen the
                // calibration panel or retry from the device-time step.
                showMessage(state.exception.localizedMessage)
                enableContinueButton()
                enableFinishButton()
            }
            else -> Unit
        }
    }

    private fun onCapabilitiesStateChanged(state: LatchCapabilitiesViewModel.LockCapabilitiesState?) {
        // A null state throws here, unlike the calibration observer, and only Completed leads
        // anywhere.
        when (state!!) {
            is LatchCapabilitiesViewModel.LockCapabilitiesState.Completed -> onCalibrationSuccess()
            else -> Unit
        }
    }

    /**
     * When the skip flag is set, the user goes back with a success snackbar and an analytics
     * event; otherwise the flow moves to the setup-successful screen.
     */
    private fun onCalibrationSuccess() = when {
        shouldSkipHubInstallation() -> {
            (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_lock_calibration_success))
            Analytics.track(baseActivity, "calibration_success")
            handleBackPress()
        }
        else -> navigateToSetupSuccessful()
    }

    private fun navigateToSetupSuccessful() {
        val bundle = Bundle().apply {
            // This read has no default, so a missing lock id yields null and the !! throws.
            putString("arg_lock_id", arguments?.getString("arg_lock_id")!!)
        }
        findNavController().navigateSafely(R.id.toLatchInstallationSetupSuccessful, bundle, null, null)
    }

    /**
     * The only caller passes no arguments, so all three flags reach the view model as true.
     */
    private fun checkCapabilities(
        withDoorSensor: Boolean = true,
        withBoltSensor: Boolean = true,
        withNetworkTest: Boolean = true
    ) = capabilitiesViewModel.updateLockCapabilities(
        arguments?.getString("arg_lock_id")!!,
        isDoorPositionEnabled = withDoorSensor,
        boltPositionCapabilityAvailable = withBoltSensor,
        isBoltPositionEnabled = withNetworkTest
    )

    private fun requestCalibrationStart() = calibrationViewModel.calibrateDoorPositionAsClosed()

    private fun retryCalibration() = calibrationViewModel.setDeviceTime()

    /**
     * Only the exact value 1 counts; a missing key gives 0, missing arguments give null, and a
     * value such as 2 also returns false.
     */
    private fun shouldSkipHubInstallation(): Boolean = arguments?.getInt("arg_should_skip_hub_installation", 0) == 1

    companion object {

        /**
         * Delay in milliseconds before the ripple starts, so the connection panel can lay out
         * before playback.
         */
        private const val START_ANIMATION_AFTER: Long = 450
        private const val CALIBRATING_ANIMATION = "latch-ripple.json"
        private const val CALIBRATING_ANIMATION_MIN_FRAME = 0
        private const val CALIBRATING_ANIMATION_SPEED = 1.4f

        /**
         * Milliseconds between attaching to the lock and showing the connected state.
         */
        private const val CONNECTION_WAITING_TIME: Long = 1000
    }

}
