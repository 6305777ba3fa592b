/*
 * Bottom sheet that runs a lock recalibration and reports whether it finished. On each resume it
 * resets the layout and calls requestPermissions, whose trailing block attaches the calibration
 * view model to the lock id and serial number from the arguments. The start button is enabled only
 * while the scanner reports this serial number in range. Start shows a confirmation dialog before
 * calibration begins. When the lock reports the closed door position as calibrated, the door
 * position is updated for the lock, and a Success from that update sets recalibrated, which
 * onDismiss hands to the callback.
 */
package solvomex.features.installation.locks.glue.calibration

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RecalibrationDialogBinding
import app.result.FeatureFailure as Failure
import fennezo.common.presentation.extensions.observe
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import fennezo.solvomex.R
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.android.getAllPermissions
import solvomex.core.framework.extensions.exceptionMessage
import solvomex.core.framework.extensions.showRecalibrationDialog
import solvomex.core.framework.views.dialogs.BaseBottomSheetDialogFragment
import solvomex.features.home.LockScannerSharedViewModel

class LockRecalibrationV5DialogFragment : BaseBottomSheetDialogFragment() {

    private val lockCalibrationViewModel by viewModel<LockCalibrationV5ViewModel>()
    private val doorPositionViewModel by viewModel<DoorPositionUpdateViewModel>()
    private val lockScannerViewModel by sharedViewModel<LockScannerSharedViewModel>(
    )
    /**
     * Non-null only between onCreateView and onDestroyView; bindingUnsafe throws outside that
     * window.
     */
    private var binding: RecalibrationDialogBinding? = null
    private val bindingUnsafe get() = binding!!

    /**
     * Stays false unless the door position update reports Success.
     */
    private var recalibrated: Boolean = false

    // Set once permissions are granted and the lock is being attached for calibration.
    private var isRecalibrating: Boolean = false

    // Held in memory only; a recreated fragment has no callback.
    private var resultCallback: ((recalibrated: Boolean) -> Unit)? = null

    /**
     * Runs on every resume, so coming back to the dialog puts the layout back in its ready state.
     */
    private fun initializeViews() = with(bindingUnsafe) {
        recalibrationViewLayout.showReady()
        recalibrationViewLayout.setListeners(
            onStart = { requireContext().showRecalibrationDialog(::recalibrate) },
            onDone = ::dismiss
        )
    }

    private fun onCalibrationStateChanged(lockOperationState: LockOperationState?) {
        when (lockOperationState) {
            is LockOperationState.DoorPositionCalibratedForClosed -> {
                Logger.log("Recalibrate: DoorPositionCalibratedForClosed")
                // Defaults to "" when the key is missing; the !! throws only if arguments itself
                // is null.
                val lockId = arguments?.getString(ARG_LOCK_ID, "")!!
                // Calibrating the closed position is what leads to success, via the door position
                // update observed below.
                doorPositionViewModel.updateDoorPosition(lockId, isDoorPositionEnabled = true)
            }
            is LockOperationState.CalibrationError -> {
                Logger.log("CalibrationError")
                val error = lockOperationState.exception.localizedMessage
                // Returns the layout to ready through showError, so the user can start again.
                showError(error)
            }
            else -> Unit
        }
    }

    private fun onConnectionStateChanged(it: DeviceConnectionState?) {
        when (it) {
            is DeviceConnectionState.CONNECTED -> Logger.log("CONNECTED")
            else -> Unit
        }
    }

    private fun onDoorPositionUpdateStateChanged(state: DoorPositionUpdateViewModel.UiState?) {
        // Only Success acts; a null emission makes state!! throw.
        when (state!!) {
            is DoorPositionUpdateViewModel.UiState.Success -> {
                recalibrated = true
                bindingUnsafe.recalibrationViewLayout.showSuccess()
            }
            else -> Unit
        }
    }

    /**
     * Resetting to ready after the message lets the user start another attempt.
     */
    private fun showError(message: String) {
        showMessage(message)
        bindingUnsafe.recalibrationViewLayout.showReady()
    }

    private fun onFailureOccurred(failure: Failure?) {
        val baseMessage = getString(R.string.error_updating, getString(R.string.error_lock))
        // The failure text is appended straight after the formatted base message, with no
        // separator.
        showError(baseMessage + failure!!.exceptionMessage())
    }

    /**
     * The Unit in the InRange branch keeps both branches of this expression body typed as Unit.
     */
    private fun onLockScannerStateChanged(state: LockScannerSharedViewModel.ScanState?) = when (state) {
        is LockScannerSharedViewModel.ScanState.InRange -> {
            val lockSerialNumber = arguments?.getString(ARG_LOCK_SERIAL_NUMBER, "")!!
            // Scan states for other locks are ignored; for this lock the start button follows
            // inRange, so it is disabled again when the lock reports it is out of range.
            if (lockSerialNumber == state.serialNumber) {
                bindingUnsafe.recalibrationViewLayout.setEnableStartButton(state.inRange)
            }
            Unit
        }
        else -> Unit
    }

    private fun recalibrate() {
        // The layout switches to calibrating before the view model call, so the progress state is
        // already showing when calibration starts.
        bindingUnsafe.recalibrationViewLayout.showCalibrating()
        lockCalibrationViewModel.recalibrate()
    }

    override fun onDestroyView() {
        // The scan is stopped only if the attach in onResume has already been started.
        if (isRecalibrating) lockCalibrationViewModel.stopScanAndClearLogInfo()
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        if (isRecalibrating) lockCalibrationViewModel.stopScanAndClearLogInfo()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        initializeViews()
        val allPermissions = getAllPermissions()
        requestPermissions(
            requiredPermissions = allPermissions,
            snackBarContainer = bindingUnsafe.recalibrationViewLayout,
            rationaleMessageRes = R.string.permission_rationale_lock_message,
            deniedMessageRes = R.string.all_permissions_denied_lock_feedback
        ) {
            // Set before attaching, so pause and view destruction know a scan must be stopped.
            isRecalibrating = true
            lockCalibrationViewModel.attachToLock(
                lockId = arguments?.getString(ARG_LOCK_ID, "")!!,
                serialNumber = arguments?.getString(ARG_LOCK_SERIAL_NUMBER, "")!!,
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Receives false unless a door position update succeeded; nothing is reported if the
        // callback is null.
        resultCallback?.invoke(recalibrated)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Wired once per fragment instance in onCreate, before any view exists.
        observe(lockCalibrationViewModel.connectionState, ::onConnectionStateChanged)
        observe(lockCalibrationViewModel.lockOperationState, ::onCalibrationStateChanged)
        observe(lockScannerViewModel.states, ::onLockScannerStateChanged)
        observe(doorPositionViewModel.state, ::onDoorPositionUpdateStateChanged)
        observe(doorPositionViewModel.failure, ::onFailureOccurred)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecalibrationDialogBinding.inflate(inflater)
        return bindingUnsafe.root
    }

    companion object {
        private const val ARG_LOCK_ID = "arg_lock_id"
        private const val ARG_LOCK_SERIAL_NUMBER = "arg_lock_serial_number"

        fun newInstance(
            lockId: String,
            lockSerialNumber: String,
            onResult: (recalibrated: Boolean) -> Unit
        ) = LockRecalibrationV5DialogFragment().apply {
            // The ids go in the arguments bundle so they survive recreation, unlike the callback.
            arguments = Bundle().apply {
                putString(ARG_LOCK_ID, lockId)
                putString(ARG_LOCK_SERIAL_NUMBER, lockSerialNumber)
            }
            // The callback is kept on the instance so it can be read back in onDismiss.
            resultCallback = onResult
        }
    }
}
