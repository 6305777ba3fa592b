/*
 * Runs the screen that operates one door's smart lock. Gestures on a lock control start lock,
 * unlock, latch or unlatch commands, and the results drive a status line, the control's success or
 * failure state, the status icons and analytics. onCreate reads the door from the arguments and
 * subscribes handlers to the view models' streams; onViewCreated builds the views and bottom
 * sheets; onResume attaches the lock over Bluetooth once permissions are granted. A started
 * command is routed by EvsaRelResolver to Bluetooth, to the hub or to an error, and a Bluetooth
 * timeout falls back to the hub when the door lists one. Results come back through
 * reportLockOperationState and handleRemoteOperationState, which refresh or poll the door so
 * handleDoorResource can redraw the status; fields such as door, doorStatus, operationType,
 * isInRange and isTouchActive are shared by all these callbacks.
 */
package solvomex.features.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.android.getBluetoothPermissions as requiredBluetoothPermissions
import app.android.toBatteryPercent
import com.fennezo.lockux.LockOperationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.binding.LockOperationBinding
import app.binding.LockStatusDialogBinding
import app.binding.LockStatusIconsBinding
import app.rollout.FeatureGate
import fennezo.common.presentation.extensions.hide as gone
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show as visible
import fennezo.gluetooth.sdk.core.extensions.stripStatePrefix
import fennezo.gluetooth.sdk.domain.GlueHardware
import fennezo.gluetooth.sdk.domain.exceptions.GluetoothException
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import fennezo.solvomex.R
import io.reactivex.disposables.CompositeDisposable
import lockstatus.BatteryStatus
import lockstatus.BluetoothStatus
import lockstatus.HubStatus
import lockstatus.LockStatus
import app.evsarel.EvsaRelResolver
import app.evsarel.EvsaRelResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.currentdateprovider.CurrentDateProvider
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.resetBadgePadding
import solvomex.core.framework.extensions.setDrawableEnd
import solvomex.core.framework.extensions.showBatteryReplacedDialog
import solvomex.core.framework.extensions.toBatteryStatus
import solvomex.core.framework.extensions.toConnectionState
import solvomex.core.framework.extensions.getHubStatusLabel as toHubStatus
import solvomex.core.framework.extensions.toInt
import solvomex.core.framework.extensions.toLockOperationStatus
import solvomex.core.framework.lockoperationmanager.LockOperationManager.DoorOpType
import solvomex.core.framework.lockoperationmanager.LockOperationManager.ErrorType
import solvomex.core.framework.views.hubfirmwareupgrade.HubFirmwareUpgradeView
import solvomex.core.framework.views.lockfirmwareupgrade.LockFirmwareUpgradeView
import solvomex.core.framework.views.lockoperationstatusview.LockOperationStatusView
import solvomex.features.MainActivity
import solvomex.features.firmware.hub.HubFirmwareUpgradeUiModel
import solvomex.features.firmware.hub.HubFirmwareUpgradeViewModel
import solvomex.features.firmware.lock.LockFirmwareUpgradeUiModel
import solvomex.features.firmware.lock.LockFirmwareUpgradeViewModel
import solvomex.features.installation.locks.glue.calibration.LockRecalibrationV5DialogFragment
import solvomex.features.properties.PropertyUiModel.DoorUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel.LockUiModel
import solvomex.features.properties.PropertyUiModel.DoorUiModel.LockUiModel.DoorStatusUiModel
import solvomex.models.Hardware
import app.resources2.ResourceProvider
import fennezo.common.presentation.framework.UIState as Resource
import timber.log.Timber

/**
 * Implements StepsDialogListener so that the steps dialog this fragment shows as a child can
 * report back through onStepsFinished.
 */
class LockOperationFragment : BaseFragment(), StepsDialogFragment.StepsDialogListener {

    companion object {
        private const val ARG_DOOR = "arg_door"
        private const val ARG_FULLSCREEN = "arg_fullscreen"

        /**
         * The only shown way to build the fragment with its arguments. onCreate reads ARG_DOOR
         * back with getParcelable and a non-null assertion, so a fragment made without this
         * factory cannot get through onCreate.
         */
        fun newInstance(door: DoorUiModel, isFullscreen: Boolean) = LockOperationFragment().apply {
            arguments = bundleOf(
                ARG_DOOR to door,
                ARG_FULLSCREEN to isFullscreen,
            )
        }
    }

    /**
     * The three binding fields are nullable because they live only between view creation and
     * onDestroyView. Most handlers reach them through !!, so they expect to run only while the
     * view exists.
     */
    private var binding: LockOperationBinding? = null
    private var lockStatusBinding: LockStatusDialogBinding? = null
    /**
     * Bound to the icon row inside lockStatusView, so initializeLockIconPanel can attach click
     * listeners to the Bluetooth, battery and hub icons.
     */
    private var debugBinding: LockStatusIconsBinding? = null

    /**
     * Non-null only after initializeLockStatusDialog has inflated the sheet (from onViewCreated)
     * and before onDestroyView clears it. updateConnectionState, updateLockBatteryState and the
     * door handlers all write to the sheet through this getter, so they rely on that window.
     */
    private val dialogLockStatusBinding: LockStatusDialogBinding
        get() = lockStatusBinding!!

    /**
     * Built on first use from serialNumber, which onCreate assigns. It must not be read before
     * then. startOperation reads its type to pick the analytics event name for unlock.
     */
    private val hardware: GlueHardware by lazy { GlueHardware(serialNumber) }
    /**
     * Resolved from the parent fragment's scope, so this fragment shares these instances with its
     * parent and any siblings using the same owner. requireParentFragment means the fragment must
     * be hosted inside another fragment. The lazy delegate defers the lookup until onCreate first
     * subscribes to them.
     */
    private val doorSelectionViewModel: HomeDoorViewModel by lazy {
        getViewModel<HomeDoorViewModel>(owner = { ViewModelOwner.from(requireParentFragment()) })
    }
    private val lockScannerViewModel: LockScannerSharedViewModel by lazy {
        getViewModel<LockScannerSharedViewModel>(owner = { ViewModelOwner.from(requireParentFragment()) })
    }
    private val hubOfflineDoorPollingViewModel: HubOfflineSharedViewModel by lazy {
        getViewModel<HubOfflineSharedViewModel>(owner = { ViewModelOwner.from(requireParentFragment()) })
    }
    /**
     * These five view models are scoped to this fragment and hold the lock connection, the door
     * loading and polling, the status resolution and the two firmware flows.
     */
    private val lockOperatorViewModel: LockOperatorViewModel by viewModel()
    private val doorViewModel: DoorViewModel by viewModel()
    private val doorStatusViewModel: DoorStatusViewModel by viewModel()
    private val lockFirmwareUpgradeViewModel: LockFirmwareUpgradeViewModel by viewModel()
    private val hubFirmwareUpgradeViewModel: HubFirmwareUpgradeViewModel by viewModel()

    private val currentDateProvider: CurrentDateProvider by inject()
    /**
     * Used together with the "dev_mode_enabled" preference in onViewCreated to decide whether the
     * debug panel is shown.
     */
    private val developerSettings: FeatureGate by inject()
    private val sharedPreferences: SharedPreferences by inject()
    /**
     * Passed to getHubStatusLabel (imported as toHubStatus) whenever the door's hub list is turned
     * into a HubStatus for the icons and the sheet.
     */
    private val lockStatusFormatter: ResourceProvider by inject()

    private val disposables = CompositeDisposable()

    // arguments
    private lateinit var door: DoorUiModel
    /**
     * The last resolved status, used for the restored status text, for its timestamp label and for
     * the LATCHED check when a latch drag starts. Only onCreate and refreshDoorStatus assign it.
     */
    private lateinit var doorStatus: DoorStatusUiModel
    /**
     * Both versions start from the argument door and are replaced on each successful door load.
     * navigateToLockFirmwareUpgrade passes them on, using an empty string when either is null.
     */
    private var lockFirmwareVersion: String? = null
    private var lockAvailableFirmwareVersion: String? = null
    private lateinit var serialNumber: String

    private lateinit var audioManager: AudioManager

    /**
     * True while a door load reported Loading and has not yet completed. While it is set,
     * touch-release callbacks leave the status text alone, and handleDoorViewState restores the
     * text when the load completes with an error.
     */
    private var isLoading = false
    /**
     * True while the user is dragging the lock control. refreshDoorStatus and handleDoorViewState
     * skip rewriting the status text while it is set, so the drag hints stay on screen.
     */
    private var isTouchActive = false
    /**
     * Last range reported by the scanner for this lock, also sent with each operation's analytics
     * and passed to the resolver. onPause resets it to false, so the first scan after resuming
     * counts as a change in updateConnectionStatus.
     */
    private var isInRange = false
    private var isBluetoothOn = false
    private var isFullscreen = false
    private var isDoorUnchanged = false
    /**
     * Set once the user confirms a battery replacement. While it stays set, each operation start
     * slides the banner out.
     */
    private var batteryReplacementPending = false

    /**
     * Assigned only in startOperation. The GeneralLockError branch reads it, so that state is
     * expected only after an operation has started.
     */
    private lateinit var currentOperationType: DoorOpType
    /**
     * Integer code from StartOperation naming the operation in flight. handleTimeout and
     * handleRemoteOperationState branch on it; OPERATION_IDLE matches none of their branches, so
     * with no prior operation those handlers only update the status text.
     */
    private var operationType = StartOperation.OPERATION_IDLE

    /**
     * Last state reported by the lock operator. updateConnectionStatus checks whether it maps to
     * Idle or Scanning, in which case it always lets the scanner result replace the icon.
     */
    private var connectionState: DeviceConnectionState = DeviceConnectionState.DISCONNECTED

    /**
     * The three sheets are built once per view in the initialise methods and reused on each show.
     * onDestroyView dismisses the lock firmware and lock status sheets.
     */
    private var hubFirmwareUpgradeDialog: BottomSheetDialog? = null
    private var lockStatusDialog: BottomSheetDialog? = null
    private var lockFirmwareUpgradeDialog: BottomSheetDialog? = null

    private lateinit var lockStatusSheetView: View
    private var lockFirmwareView: LockFirmwareUpgradeView? = null
    private var hubFirmwareView: HubFirmwareUpgradeView? = null

    /**
     * The order matters: the door must come from the arguments before the view models get it, and
     * both view models must have the door before resolveDoorStatus runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cached so updateRingerMode can read the ringer mode each time an operation starts.
        val audioService = requireActivity().getSystemService(Context.AUDIO_SERVICE)
        audioManager = audioService as AudioManager

        // The door is required here; newInstance always supplies it, and every later use of the
        // door field relies on this assignment.
        arguments?.let {
            door = it.getParcelable<DoorUiModel>(ARG_DOOR)!!
            isFullscreen = it.getBoolean(ARG_FULLSCREEN)
            lockFirmwareVersion = door.lock.firmwareVersion
            serialNumber = door.lock.serialNumber
            lockAvailableFirmwareVersion = door.lock.availableFirmwareVersion
        }

        doorStatusViewModel.setDoor(door)

        lockOperatorViewModel.setDoor(door)
        // Gives doorStatus its first value from the argument door, before any stream delivers an
        // update.
        doorStatus = doorStatusViewModel.resolveDoorStatus()

        // Each stream from the view models is routed to one handler. Several handlers dereference
        // binding and dialogLockStatusBinding with !!, so they expect the view and the status
        // sheet to exist whenever a value is delivered.
        observe(lockOperatorViewModel.lockOperationState, ::reportLockOperationState)
        observe(lockOperatorViewModel.connectionState, ::updateConnectionState)
        observe(lockScannerViewModel.scanState, ::handleLockScannerState)
        observe(lockScannerViewModel.smartDevice, ::updateSmartDevice)
        observe(lockOperatorViewModel.remoteOperationState, ::handleRemoteOperationState)
        observe(doorSelectionViewModel.selectedDoor, ::updateDoorModel)
        observe(hubOfflineDoorPollingViewModel.door, ::handleHubOfflineDoorResource)
        observe(doorViewModel.loadState, ::handleDoorViewState)
        observe(doorViewModel.door, ::handleDoorResource)
        observe(lockFirmwareUpgradeViewModel.firmwareUpgradeDetails, ::handleFirmwareUpdateState)
        observe(hubFirmwareUpgradeViewModel.upgradeState, ::handleHubFirmwareState)
        observe(doorStatusViewModel.doorStatus, ::onDoorStatusChanged)
        observe(doorStatusViewModel.boltStatus, ::updateBoltStatusView)
        observe(doorStatusViewModel.isOperationEnabled, ::updateLockIconState)
        observe(doorStatusViewModel.isStatusTextVisible, ::setOperationTextVisibility)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent; the container margins are applied later in
        // applyFullscreenMargins.
        binding = LockOperationBinding.inflate(inflater)
        debugBinding = LockStatusIconsBinding.bind(binding!!.lockStatusView)
        return binding!!.root
    }

    /**
     * Dismisses the sheets before their views go away, and drops the Bluetooth connection.
     * onResume attaches it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lockFirmwareUpgradeDialog?.dismiss()
        lockStatusDialog?.dismiss()

        lockOperatorViewModel.disconnect()

        binding = null
        lockStatusBinding = null
        debugBinding = null
    }

    /**
     * Stops the polling that updateDoor(true) or refreshDoorViewModel may have started, since
     * nothing else ends it.
     */
    override fun onDestroy() {
        doorViewModel.stopPolling()
        super.onDestroy()
    }

    /**
     * Dismisses the child dialogs by the same tags they were shown with. Resetting isInRange makes
     * the next in-range scan register as a change.
     */
    override fun onPause() {
        dismissLockRecalibrationDialog()

        dismissHubOfflineDialog()

        dismissStepsDialog()

        isInRange = false

        super.onPause()
    }

    /**
     * Runs on every resume because onStop disconnects. The status views are reset only after the
     * 500 ms delay inside initialiseLockStatusViews.
     */
    override fun onResume() {
        super.onResume()
        initializeLockConnection(door.lock)
        initialiseLockStatusViews()
    }

    /**
     * Releases the gesture control and disconnects the lock, matching the reconnect in onResume.
     */
    override fun onStop() {
        disposables.clear()
        binding!!.lockOperationView.release()

        lockOperatorViewModel.disconnect()

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialiseViews also builds the lock status sheet, so dialogLockStatusBinding becomes
        // usable from here on.
        initialiseViews()

        refreshDoorViewModel()

        // run time debug settings
        binding!!.let {
            val isDevModeEnabled = sharedPreferences.getBoolean("dev_mode_enabled", false)
            // The debug panel is hidden only when both the feature gate and the preference are
            // off; either one on shows it.
            if (!developerSettings.isEnabled() && !isDevModeEnabled) {
                it.debugPanelLayout.gone()
            } else {
                it.debugPanelLayout.visible()
            }
        }
    }

    private fun refreshDoorViewModel() {
        // Only V5 locks or locks that support latching load the door here. Polling is stopped
        // first so an earlier poll does not keep running next to the new load; door.id must be
        // non-null.
        if (!door.lock.isV5 && !door.lock.supportsLatch) return
        doorViewModel.stopPolling()
        doorViewModel.loadDoor(door.id!!)
    }

    // StepsDialogListener

    override fun onStepsFinished(stepsType: StepsType) {
        // Only the battery replacement steps lead to a follow-up; other step types end silently.
        if (stepsType == StepsType.ReplaceBattery) {
            showBatteryReplacedConfirmation()
        }
    }

    /**
     * Returns true only when the lock reports a firmware update and is a V5 or latch lock.
     * hasFirmwareUpdate must be non-null. The result decides whether the upgrade badge is shown.
     */
    private fun isLockOperatable(door: DoorUiModel) =
        door.lock.hasFirmwareUpdate!! && (door.lock.isV5 || door.lock.supportsLatch)

    /**
     * Shows the battery-replaced dialog; its callback runs on confirmation. Both branches set
     * batteryReplacementPending, so the next operation slides the banner out.
     */
    private fun showBatteryReplacedConfirmation() {
        val context = requireContext()
        context.showBatteryReplacedDialog {
            // V0 and GL04 hardware only get the banner. Any other hardware, including a null
            // hardware (each `?.` then yields null, which is not true), confirms the replacement
            // through the view model and opens the recalibration dialog when that completes.
            if (door.lock.hardware?.isV0() != true && door.lock.hardware?.isGL04() != true) {
                lockOperatorViewModel.confirmBatteryReplaced {
                    showRecalibrationDialog()
                }
                batteryReplacementPending = true
            } else {
                showBanner(true)
                batteryReplacementPending = true
            }
        }
    }

    /**
     * Order matters: initializeLockIconPanel creates the status sheet that later handlers write
     * to, and updateLockUpgradeBadge needs the host activity to be MainActivity.
     */
    private fun initialiseViews() {
        updateLockName()

        initializeLockOperationStatusView(door)

        initializeLockOperationView()

        applyFullscreenMargins()

        initializeLockIconPanel(door)

        initializeLockFirmwareUpgradeDialog()

        initializeHubFirmwareUpgradeDialog()

        updateLockUpgradeBadge(isLockOperatable(door))
    }

    private fun updateLockName() {
        binding!!.lockNameTextView.text = door.name
    }

    /**
     * The five callbacks go, in order, to calibration, recalibration, lock firmware details, the
     * battery steps dialog and the hub firmware upgrade. Locks that are neither V5 nor latch get a
     * hidden status line instead of a resolved status.
     */
    private fun initializeLockOperationStatusView(door: DoorUiModel) {
        binding!!.lockOperationTextView.setListeners(
            { navigateToLockCalibration() },
            { showRecalibrationDialog() },
            { loadLockFirmwareUpgradeDetails() },
            { showStepsDialog() },
            { startHubFirmwareUpgrade() }
        )
        if (!door.lock.isV5 && !door.lock.supportsLatch) {
            binding!!.lockOperationTextView.setState(LockOperationStatusView.StatusState.HiddenState)
        } else {
            refreshDoorStatus(door)
        }
    }

    private fun initializeLockOperationView() {
        val binding = binding!!
        // feature set 5 adds latching, 3 is lock and unlock only
        if (door.lock.supportsLatch) {
            binding.lockOperationView.setFeatureSet(5)
        } else {
            binding.lockOperationView.setFeatureSet(3)
        }
        // Maps gestures to UI hints and commands. Drag starts and lock-drag cancels set
        // isTouchActive; progress resets, unlock cancels and a latch confirm clear it. Completed
        // gestures call startOperation with both the integer code and the DoorOpType.
        binding.lockOperationView.setLockOperationViewListener(object : LockOperationView.Listener {
            override fun onUnlockDragCancelled() {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.UnlockingState)
            }

            override fun onLatchActivated() {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.SwipeUpToUnlatchState)
                Timber.d("latch: onLatchedTouchActionDown")
            }

            override fun onUnlatchFailed() {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlatchState)
            }

            override fun onUnlockReleased() {
                startOperation(StartOperation.OPERATION_UNLOCK, DoorOpType.UNLOCK)
            }

            override fun onLatchDragStarted() {
                // The swipe-up-to-unlatch hint appears only when the last resolved status is
                // LATCHED.
                if (doorStatus.type == DoorStatusUiModel.Type.LATCHED) {
                    binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.SwipeUpToUnlatchState)
                }
            }

            override fun onLatchCompleted() {
                Timber.d("latch: onLatchSucceeded")
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.LatchSuccessfulState)
            }

            // When the touch ends, the resolved status comes back only if no door load is in
            // flight; otherwise handleDoorViewState restores it when the load completes with an
            // error.
            override fun onLockProgressReset() {
                isTouchActive = false
                if (!isLoading) {
                    showStatusNow()
                }
            }

            override fun onUnlockCancelled() {
                isTouchActive = false
                if (!isLoading) {
                    showStatusNow()
                }
            }

            override fun onLatchSuccess() {
                Timber.d("latch: onLatched")
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.LatchedState)
            }

            override fun onLockCompleted() {
                startOperation(StartOperation.OPERATION_LOCK, DoorOpType.LOCK)
            }

            override fun onCountdownTick(ms: Int) {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.HoldingToLatchState(ms))
            }

            override fun onLatchFailed() {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLatchState)
            }

            // The latch confirm starts the unlatch and ends the touch in the same callback, since
            // no separate release callback clears the flag here.
            override fun onLatchConfirmed() {
                startOperation(StartOperation.OPERATION_UNLATCH, DoorOpType.UNLATCH)

                isTouchActive = false
            }

            override fun onUnlockDragStarted() {
                isTouchActive = true
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.SwipeDownToLockState)
                Timber.d("latch: onUnlockTouchActionDown -> returned w/ unlock anim")
            }

            override fun onLockDragCancelled() {
                isTouchActive = true
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.SwipeUpToUnlockState)
            }

            // Restores the status after 200 ms. postDelayedAction checks isAdded only when
            // posting, not when the action runs.
            override fun onLatchIdle() {
                postDelayedAction({
                    showStatusNow()
                }, 200L)
            }

            override fun onLatchCancelled() {
            }

            override fun onCountdownFinished() {
                startOperation(StartOperation.OPERATION_LATCH, DoorOpType.LATCH)
            }

            // Rebuilds the status text from the last resolved doorStatus, with its formatted
            // timestamp.
            private fun showStatusNow() {
                binding.lockOperationTextView.setState(doorStatus.toLockOperationStatus(currentDoorStatusTimestamp()))
            }

            // Records the operation, reports analytics, shows Connecting, syncs sound and
            // vibration with the ringer, then hands the resolver's decision to handleEvsaRelEvent.
            // The environment flags are read once here and the same values feed both the analytics
            // and the resolver.
            private fun startOperation(operation: Int, type: DoorOpType) {
                currentOperationType = type
                val lock = door.lock
                val withHub = hasConnectedHub()
                val btEnabled = isBluetoothEnabled()
                val permissionsGranted = hasPermissions(requiredBluetoothPermissions())

                // The labels come from isLatchHardware and firmwareVersionLabel; isInRange is the
                // scanner's last value for this lock.
                val properties = hashMapOf(
                    "lock_serial_number" to lock.serialNumber,
                    "product_type" to isLatchHardware(door.lock.hardware),
                    "product_version" to firmwareVersionLabel(door.lock.hardware),
                    "is_connected_to_hub" to withHub,
                    "is_bluetooth_on" to btEnabled,
                    "is_location_on" to isLocationEnabled(),
                    "is_in_range" to isInRange,
                    "are_permissions_granted" to permissionsGranted,
                    "lock_firmware_version" to door.lockFirmwareVersion,
                    "hub_firmware_version" to door.hubFirmwareVersion
                )
                // Example: an UNLOCK on hardware whose GlueHardware type is LATCH tracks
                // "latch_unlock_command_started", while any other type tracks
                // "unlock_command_started". LATCH and UNLATCH share one event name.
                val event = when (type) {
                    DoorOpType.LOCK -> "lock_command_started"
                    DoorOpType.UNLOCK -> when (hardware.type) {
                        GlueHardware.Type.LATCH -> "latch_unlock_command_started"
                        else -> "unlock_command_started"
                    }
                    DoorOpType.UNLATCH, DoorOpType.LATCH -> "latch_unlatch_command_started"
                }
                analytics.track(event, properties)
                Timber.d("initOperationProperties: $properties")

                // Set before the command is routed, so a timeout or remote result arriving later
                // is matched to this operation.
                operationType = operation

                binding.lockOperationTextView
                    .setState(LockOperationStatusView.StatusState.ConnectingState)

                // The ringer mode is read at each operation, so a change made since the last one
                // takes effect.
                updateRingerMode(binding.lockOperationView)

                // The resolver chooses among a Bluetooth command, a remote command through the hub
                // and an error, based on the operation type and the four flags above.
                handleEvsaRelEvent(
                    EvsaRelResolver().resolve(type, withHub, btEnabled, permissionsGranted, isInRange)
                )

                // While the flag stays set, every operation start runs the slide-out animation.
                if (batteryReplacementPending) {
                    showBanner(false)
                }
            }
        })
    }

    /**
     * The badge count is fixed at one. Hiding also resets the lock name's padding and click
     * handler.
     */
    private fun updateLockUpgradeBadge(show: Boolean) {
        if (show) {
            showLockUpgradeBadge(1)
        } else {
            hideMenuBadgeFromMain()
        }
    }

    /**
     * Order of checks matters: latch is tested before pin pad and glue lock, so hardware matching
     * several reports the first. A null hardware gives "UNKNOWN".
     */
    private fun isLatchHardware(hardware: Hardware?) = when {
        hardware?.isLatch() == true -> "LATCH"
        hardware?.isPinPad() == true -> "PIN_PAD"
        hardware?.isGlueLock() == true -> "LOCK"
        else -> "UNKNOWN"
    }

    /**
     * Latch and pin pad hardware report "VER1" before the generation checks; a hardware matching
     * none of these, or null, gives "UNKNOWN".
     */
    private fun firmwareVersionLabel(hardware: Hardware?) =
        when {
            hardware?.isLatch() == true || hardware?.isPinPad() == true -> "VER1"
            hardware?.isV0() == true -> "VER0"
            hardware?.isGL04() == true -> "VER4"
            hardware?.isGL05() == true -> "VER5"
            else -> "UNKNOWN"
        }

    /**
     * Formats the timestamp of the last resolved status through the injected date provider.
     */
    private fun currentDoorStatusTimestamp() = currentDateProvider.formatDate(doorStatus.timestamp)

    /**
     * Posts on the main looper only if the fragment is attached at posting time. Nothing cancels
     * the posted action, so it may run after the view is gone; initialiseLockStatusViews guards
     * against that with its catch.
     */
    private fun postDelayedAction(action: () -> Unit, delay: Long) {
        if (isAdded) {
            Handler(Looper.getMainLooper()).postDelayed({
                action()
            }, delay)
        }
    }

    /**
     * Requires the host activity to be MainActivity. Tapping the lock name then loads the firmware
     * details, whose result opens the upgrade sheet in handleFirmwareUpdateState.
     */
    private fun showLockUpgradeBadge(visibleCount: Int) {
        val binding = binding!!
        (activity as MainActivity).setMenuBadge(
            R.id.manage_locks_flow_navigation,
            R.id.menuItemLockUpgradeBadge,
            visibleCount,
            false
        )
        binding.lockNameTextView.setDrawableEnd(R.drawable.ic_numerical_notification)
        binding.lockNameTextView.setOnClickListener { loadLockFirmwareUpgradeDetails() }
    }

    private fun hideMenuBadgeFromMain() {
        val binding = binding!!
        (activity as MainActivity).hideMenuBadge(
            R.id.manage_locks_flow_navigation,
            R.id.menuItemLockUpgradeBadge
        )

        binding.lockNameTextView.resetBadgePadding()
        // An empty listener replaces the one set by showLockUpgradeBadge, so tapping the name no
        // longer loads firmware details.
        binding.lockNameTextView.setOnClickListener { }
    }

    /**
     * The result arrives asynchronously through firmwareUpgradeDetails and is handled in
     * handleFirmwareUpdateState.
     */
    private fun loadLockFirmwareUpgradeDetails() {
        lockFirmwareUpgradeViewModel.loadFirmwareUpgradeDetails(door.lock.id)
    }

    /**
     * Booleans go to the destination as integers through toInt. isSplitPlate must be non-null.
     * Launching single-top avoids stacking a second registration screen when it is already on top.
     */
    private fun navigateToHubRegistration() {
        val bundle = bundleOf(
            "arg_lock_id" to door.lock.id,
            "arg_is_lock_split_plate" to door.lock.isSplitPlate!!.toInt(),
            "arg_is_lock_v5" to (door.lock.isV5 || door.lock.supportsLatch).toInt()
        )

        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .build()

        navigateSafely(
            findNavController(),
            R.id.hub_registration_flow,
            bundle,
            navOptions,
            null
        )
    }

    /**
     * The hub installation step is always skipped from here; only the pairing flag varies with the
     * door.
     */
    private fun navigateToLockCalibration() {
        val bundle = bundleOf(
            "arg_lock_id" to door.lock.id,
            "arg_lock_serial_number" to door.lock.serialNumber,
            "arg_should_skip_hub_installation" to 1,
            "arg_is_lock_paired_with_hub" to door.isPairedWithHub.toInt()
        )

        navigateSafely(findNavController(), R.id.toLockCalibrationFlow, bundle, null, null)
    }

    /**
     * Skips locks that are neither V5 nor latch, and latch locks when the fragment is detached.
     * After 500 ms it resets both views, requests a single door refresh and reapplies the status
     * from the current door. The catch covers a binding that was cleared during the delay.
     */
    private fun initialiseLockStatusViews() {
        if (!door.lock.isV5 && (!door.lock.supportsLatch || !isAdded)) return

        postDelayedAction(
            action = {
                try {
                    binding!!.lockOperationTextView.reset()
                    binding!!.lockOperationView.reset()
                    updateDoor(false)
                    handleDoorStatusFromArgs(door)
                } catch (e: NullPointerException) {
                    Timber.e("binding instance was null: $e")
                }
            },
            delay = 500L
        )
    }

    /**
     * Receives the parent's selected door, which must be non-null. It updates the status view
     * model and status text from that door, but the door field itself is never replaced; only when
     * the selected id matches this door is the lock connection set up again.
     */
    private fun updateDoorModel(door: DoorUiModel?) {
        doorStatusViewModel.setDoor(door!!)
        refreshDoorStatus(door)

        if (this.door.id == door.id) {
            isDoorUnchanged = true
            initializeLockConnection(this.door.lock)
        } else {
            isDoorUnchanged = false
        }
    }

    /**
     * Re-resolves doorStatus from the door's status. The text is updated only when no touch is
     * active and the lock is either not a latch lock or a latch lock paired with a hub. Example: a
     * latch lock with no hub pairing gets a new doorStatus but keeps its current text.
     */
    private fun refreshDoorStatus(door: DoorUiModel) {
        doorStatus = doorStatusViewModel.resolveDoorStatus(door.doorStatus)
        Timber.d("DoorStatus: from variable ${doorStatus.type?.name}")
        val isLatch = door.lock.supportsLatch
        if (!isTouchActive && (!isLatch || isLatch && door.isPairedWithHub)) {
            val state = doorStatus.toLockOperationStatus(currentDoorStatusTimestamp())
            binding!!.lockOperationTextView.setState(state)
        }
    }

    /**
     * A null state is ignored. Otherwise the text, the stored state and both status displays are
     * updated from the same value.
     */
    private fun updateConnectionState(connectionState: DeviceConnectionState?) {
        val binding = binding!!
        connectionState?.let {
            binding.connectionStateTextView.text = when (it) {
                is DeviceConnectionState.SCANNING -> getString(R.string.delivery_view_scanning)
                is DeviceConnectionState.CONNECTING -> getString(R.string.delivery_view_connecting_to_lock)
                is DeviceConnectionState.CONNECTED -> getString(R.string.delivery_view_connected_to_lock)
                is DeviceConnectionState.DISCONNECTED -> getString(R.string.delivery_view_disconnected_from_lock)
                is DeviceConnectionState.DISCONNECTING -> getString(R.string.delivery_view_disconnecting_from_lock)
            }
            this.connectionState = it

            val state = it.toConnectionState()
            dialogLockStatusBinding.lockStatusDetailsPanel.setStatus(state)
            binding.lockStatusView.setStatus(state)
        }
    }

    /**
     * The returned status is not stored, so this path leaves the doorStatus field unchanged.
     */
    private fun onDoorStatusChanged(doorStatus: DoorStatusUiModel?) {
        doorStatusViewModel.resolveDoorStatus(doorStatus)
    }

    /**
     * A null device is ignored, so the status view model keeps the previous one.
     */
    private fun updateSmartDevice(device: SmartDevice?) {
        if (device != null) {
            doorStatusViewModel.setSmartDevice(device)
        }
    }

    /**
     * A null status, or one that maps to no operation status, leaves the latch control as it is.
     */
    private fun updateBoltStatusView(doorStatus: DoorStatusUiModel?) {
        doorStatus?.toLockOperationStatus(currentDoorStatusTimestamp())?.let { state ->
            updateBoltStatus(state)
        }
    }

    /**
     * Keeps the latch control in line with the reported status, for latch locks only. If the
     * status is Latched and the control isn't, it enters the latched mode; if the status is
     * anything else while the control is latched, latched mode is cancelled.
     */
    private fun updateBoltStatus(state: LockOperationStatusView.StatusState) {
        if (door.lock.supportsLatch) {
            if (state == LockOperationStatusView.StatusState.LatchedState) {
                if (!binding!!.lockOperationView.getLatched()) {
                    binding!!.lockOperationView.startUnlatching()
                }
            } else if (binding!!.lockOperationView.getLatched()) {
                binding!!.lockOperationView.cancelUnlatching()
            }
        }
    }

    /**
     * Choice from the hub offline dialog: true opens hub registration, false only refreshes the
     * door once.
     */
    private fun handleRegistrationChoice(create: Boolean) {
        if (create) {
            navigateToHubRegistration()
        } else {
            updateDoor(false)
        }
    }

    /**
     * Only a successful recalibration triggers a door refresh; a failure is just logged.
     */
    private fun handleRecalibrationResult(success: Boolean) {
        Timber.d("Recalibration success: $success")
        if (success) {
            updateDoor(false)
        }
    }

    /**
     * Dispatches the resolver's decision. Bluetooth and remote outcomes call the matching view
     * model command; an error marks the matching operation as failed on both views, then shows a
     * message only for missing permissions, Bluetooth off or out of range.
     */
    private fun handleEvsaRelEvent(event: EvsaRelResult) {
        val binding = binding!!
        when (event) {
            is EvsaRelResult.BleOperation -> {
                when (event.type) {
                    DoorOpType.UNLOCK -> lockOperatorViewModel.unlock()
                    DoorOpType.LOCK -> lockOperatorViewModel.lock()
                    DoorOpType.LATCH -> lockOperatorViewModel.latch()
                    DoorOpType.UNLATCH -> lockOperatorViewModel.unlatch()
                    else -> {}
                }
            }
            is EvsaRelResult.RemoteOperation -> {
                when (event.type) {
                    DoorOpType.UNLOCK -> lockOperatorViewModel.remoteUnlock(door)
                    DoorOpType.LOCK -> lockOperatorViewModel.remoteLock(door)
                    DoorOpType.LATCH -> lockOperatorViewModel.remoteLatch(door)
                    DoorOpType.UNLATCH -> lockOperatorViewModel.remoteUnlatch(door)
                    else -> {}
                }
            }
            is EvsaRelResult.Error -> {
                when (event.type) {
                    DoorOpType.UNLOCK -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlockState)
                        binding.lockOperationView.setUnlockState(LockOperationView.LockState.Failure)
                    }
                    DoorOpType.LOCK -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLockState)
                        binding.lockOperationView.setLockState(LockOperationView.LockState.Failure)
                    }
                    DoorOpType.LATCH -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLatchState)
                        binding.lockOperationView.setLatchState(LockOperationView.LockState.Failure)
                    }
                    DoorOpType.UNLATCH -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlatchState)
                        binding.lockOperationView.setLatchState(LockOperationView.LockState.Failure)
                    }
                    else -> {}
                }
                when (event.errorType) {
                    ErrorType.NOT_ENOUGH_PERMISSIONS -> showMessage(getString(R.string.permissions_are_required))
                    ErrorType.BLUETOOTH_IS_OFF -> showMessage(getString(R.string.bluetooth_is_off))
                    ErrorType.OUT_OF_RANGE -> showMessage(getString(R.string.not_in_range))
                    else -> {}
                }
            }
        }
    }

    /**
     * The state must be non-null. Loading and Completed are the only states handled; a completed
     * load with an error puts the resolved status back unless the user is dragging.
     */
    private fun handleDoorViewState(result: DoorViewModel.LoadState?) {
        val state = result!!
        if (state is DoorViewModel.LoadState.Loading) {
            isLoading = true
        } else if (state is DoorViewModel.LoadState.Completed) {
            isLoading = false
            if (!isTouchActive && state.error) {
                binding!!.lockOperationTextView.setState(doorStatus.toLockOperationStatus(currentDoorStatusTimestamp()))
            }
        }
    }

    /**
     * Only successful loads are used. They update the stored firmware versions, the upgrade badge,
     * the door status and the hub status in both the icon row and the sheet.
     */
    private fun handleDoorResource(result: Resource?) {
        val binding = binding!!
        val resource = result!!
        if (resource is Resource.Success) {
            lockFirmwareVersion = (resource.data as DoorUiModel).lock.firmwareVersion
            lockAvailableFirmwareVersion = (resource.data as DoorUiModel).lock.availableFirmwareVersion
            updateLockUpgradeBadge(isLockOperatable(resource.data as DoorUiModel))
            handleDoorStatusFromArgs(resource.data as DoorUiModel)
            dialogLockStatusBinding.lockStatusDetailsPanel.setStatus(
                (resource.data as DoorUiModel).hubs.toHubStatus(lockStatusFormatter)
            )
            binding.lockStatusView.setStatus(
                (resource.data as DoorUiModel).hubs.toHubStatus(lockStatusFormatter)
            )
        }
    }

    /**
     * The polling view model is shared with the parent, so results for other doors are ignored by
     * the id check.
     */
    private fun handleHubOfflineDoorResource(result: Resource?) {
        val resource = result!!
        if (resource is Resource.Success) {
            if (door.id == (resource.data as DoorUiModel).id) {
                handleDoorStatusFromArgs(resource.data as DoorUiModel)
                dialogLockStatusBinding.lockStatusDetailsPanel.setStatus(
                    (resource.data as DoorUiModel).hubs.toHubStatus(lockStatusFormatter)
                )
                binding!!.lockStatusView.setStatus(
                    (resource.data as DoorUiModel).hubs.toHubStatus(lockStatusFormatter)
                )
            }
        }
    }

    /**
     * Logs the lock's own status type, but refreshDoorStatus resolves from the door-level status.
     * Only V5 or latch locks are refreshed.
     */
    private fun handleDoorStatusFromArgs(door: DoorUiModel) {
        val statusType = door.lock.doorStatus?.type
        Timber.d("DoorStatus: from arg ${statusType?.name}")

        if (door.lock.isV5 || door.lock.supportsLatch) {
            refreshDoorStatus(door)
        }
    }

    /**
     * Every state, including null, is shown in the debug status line through its toString with the
     * prefix stripped. Success states update both views and then poll the door for V5 or latch
     * locks, or refresh it once for others.
     */
    private fun reportLockOperationState(state: LockOperationState?) {
        val binding = binding!!

        val stateName = state.toString().stripStatePrefix()
        showStatusText(stateName)
        Timber.i("LockOperationState: $stateName")

        when (state) {
            is LockOperationState.LockSuccess -> {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.LockedState(""))
                binding.lockOperationView.setLockState(LockOperationView.LockState.Success)
                updateDoor(door.lock.isV5 || door.lock.supportsLatch)
            }
            is LockOperationState.GeneralLockError -> {
                Timber.d("Encountered a GeneralLockError: $state")
                // The message is shown only for lock and unlock. For every operation type the lock
                // is then detached and attached again with the same id and serial number.
                val exception = Exception("It appears an error occurred because you paired your lock, please retry the operation")
                when (currentOperationType) {
                    DoorOpType.UNLOCK -> showUnlockingError(exception)
                    DoorOpType.LOCK -> showLockingError(exception)
                    else -> {}
                }
                Timber.d("papertrail: detach")
                lockOperatorViewModel.detachLock()
                Timber.d("papertrail: re-attach")
                val lock = door.lock
                lockOperatorViewModel.attachLock(lock.id, lock.serialNumber)
            }
            is LockOperationState.LockError -> {
                // A lock reporting no battery gets its battery level set to 1 through the view
                // model before the error is shown.
                if (state.exception is GluetoothException.LockHasNoBatteryException) {
                    lockOperatorViewModel.setBatteryLevel(door.lock.id, 1)
                }
                showLockingError(state.exception)
            }
            is LockOperationState.BatteryLevel -> updateLockBatteryState(state)
            is LockOperationState.UnlockError -> showUnlockingError(state.exception)
            is LockOperationState.UnlockSuccess -> {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.UnlockedState(""))
                binding.lockOperationView.setUnlockState(LockOperationView.LockState.Success)
                // A successful unlock also returns the latch part of the control to idle.
                binding.lockOperationView.setLatchState(LockOperationView.LockState.Idle)
                updateDoor(door.lock.isV5 || door.lock.supportsLatch)
            }
            is LockOperationState.Latching ->
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.ConnectingState)
            is LockOperationState.LatchingSuccess -> {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.LatchedState)
                binding.lockOperationView.setLatchState(LockOperationView.LockState.Success)
                updateDoor(door.lock.isV5 || door.lock.supportsLatch)
            }
            is LockOperationState.LatchingError -> {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLatchState)
                binding.lockOperationView.setLatchState(LockOperationView.LockState.Failure)
                showErrorFor("Latching", state.exception)
            }
            is LockOperationState.Unlatching ->
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.ConnectingState)
            is LockOperationState.UnlatchingSuccess -> {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.UnlatchSuccessfulState)
                binding.lockOperationView.setLatchState(LockOperationView.LockState.Success)
                updateDoor(door.lock.isV5 || door.lock.supportsLatch)
            }
            is LockOperationState.UnlatchingError -> {
                binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlatchState)
                binding.lockOperationView.setLatchState(LockOperationView.LockState.Failure)
                showLatchingError(state.exception)
            }
            is LockOperationState.ScanningForLockTimeout,
            is LockOperationState.LockConnectionTimeout -> handleTimeout(binding)
            else -> {}
        }
    }

    private fun updateLockBatteryState(lockState: LockOperationState.BatteryLevel) {
        // Converts the raw battery reading with toBatteryPercent and shows it in both the icon row
        // and the sheet.
        val status = BatteryStatus.Level(lockState.battery.toBatteryPercent())
        binding!!.lockStatusView.setStatus(status)
        dialogLockStatusBinding.lockStatusDetailsPanel.setStatus(status)
    }

    /**
     * Handles a Bluetooth timeout for the operation in operationType. With a hub listed on the
     * door, lock goes straight to a remote lock, unlock first asks checkRemoteOperation and then
     * the user, and latch and unlatch go remote inside that check's callback. Without a hub the
     * operation is marked failed with a message. OPERATION_IDLE only updates the status line.
     */
    private fun handleTimeout(binding: LockOperationBinding) {
        showStatusText("Unlocking error: TIMEOUT")
        when (operationType) {
            StartOperation.OPERATION_LOCK -> {
                if (hasConnectedHub()) {
                    lockOperatorViewModel.remoteLock(door)
                } else {
                    binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLockState)
                    binding.lockOperationView.setLockState(LockOperationView.LockState.Failure)

                    Timber.d("Not connected to hub so it has to fail")
                    showMessage("Locking error: Timed out")
                }
            }
            StartOperation.OPERATION_UNLOCK -> {
                if (hasConnectedHub()) {
                    lockOperatorViewModel.checkRemoteOperation(door) {
                        showRemoteUnlockDialog()
                    }
                } else {
                    binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlockState)
                    binding.lockOperationView.setUnlockState(LockOperationView.LockState.Failure)

                    Timber.d("Not connected to hub so it has to fail")
                    showMessage("Unlocking error: Timed out")
                }
            }
            StartOperation.OPERATION_UNLATCH -> {
                if (hasConnectedHub()) {
                    lockOperatorViewModel.checkRemoteOperation(door) {
                        lockOperatorViewModel.remoteUnlatch(door)
                    }
                } else {
                    binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlatchState)
                    binding.lockOperationView.setLatchState(LockOperationView.LockState.Failure)

                    Timber.d("Not connected to hub so it has to fail")
                    showMessage("Unlatching error: Timed out")
                }
            }
            StartOperation.OPERATION_LATCH -> {
                if (hasConnectedHub()) {
                    lockOperatorViewModel.checkRemoteOperation(door) {
                        lockOperatorViewModel.remoteLatch(door)
                    }
                } else {
                    binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLatchState)
                    binding.lockOperationView.setLatchState(LockOperationView.LockState.Failure)

                    Timber.d("Not connected to hub so it has to fail")
                    showMessage("Latching error: Timed out")
                }
            }
        }
    }

    /**
     * The state must be non-null. Started and Pending only update the debug line. Completed,
     * Timeout and Failed mark the operation in operationType as succeeded or failed and track an
     * event with the duration; only Completed and Failed then refresh or poll the door.
     */
    private fun handleRemoteOperationState(result: RemoteOperationState?) {
        val binding = binding!!
        val lock = door.lock
        when (val state = result!!) {
            is RemoteOperationState.Started -> showStatusText("Remote Operation: Started")
            is RemoteOperationState.Pending -> showStatusText("Remote Operation: Pending")
            is RemoteOperationState.Completed -> {
                showStatusText("Remote Operation: Completed")
                // With OPERATION_IDLE no branch matches, so nothing is shown or tracked, but the
                // door update after this block still runs.
                when (operationType) {
                    StartOperation.OPERATION_LOCK -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.LockedState(""))
                        binding.lockOperationView.setLockState(LockOperationView.LockState.Success)
                        analytics.track(
                            "remote_lock_command_success",
                            mapOf(
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                    StartOperation.OPERATION_UNLOCK -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.UnlockedState(""))
                        binding.lockOperationView.setUnlockState(LockOperationView.LockState.Success)
                        analytics.track(
                            "remote_unlock_command_success",
                            mapOf(
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                    StartOperation.OPERATION_UNLATCH -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.UnlatchSuccessfulState)
                        binding.lockOperationView.setLatchState(LockOperationView.LockState.Success)
                        analytics.track(
                            "remote_unlatch_command_success",
                            mapOf(
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                    StartOperation.OPERATION_LATCH -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.LatchedState)
                        binding.lockOperationView.setLatchState(LockOperationView.LockState.Success)
                        analytics.track(
                            "remote_latch_command_success",
                            mapOf(
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                }
                updateDoor(door.lock.isV5 || door.lock.supportsLatch)
            }
            is RemoteOperationState.Timeout -> {
                showStatusText("Remote Operation: Timeout")
                showMessage("Remote Operation: Timeout")
                when (operationType) {
                    StartOperation.OPERATION_LOCK -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLockState)
                        binding.lockOperationView.setLockState(LockOperationView.LockState.Failure)
                        analytics.track(
                            "remote_lock_command_timeout",
                            mapOf(
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                    StartOperation.OPERATION_UNLOCK -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlockState)
                        binding.lockOperationView.setUnlockState(LockOperationView.LockState.Failure)
                        analytics.track(
                            "remote_unlock_command_timeout",
                            mapOf(
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                    StartOperation.OPERATION_UNLATCH -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlatchState)
                        binding.lockOperationView.setLatchState(LockOperationView.LockState.Failure)
                        analytics.track(
                            "remote_unlatch_command_timeout",
                            mapOf(
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                    StartOperation.OPERATION_LATCH -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLatchState)
                        binding.lockOperationView.setLatchState(LockOperationView.LockState.Failure)
                        analytics.track(
                            "remote_latch_command_timeout",
                            mapOf(
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                }
            }
            is RemoteOperationState.Failed -> {
                showStatusText("Remote Operation: Failed")
                // The failure's problem text is shown to the user; the analytics payload includes
                // it only for lock and unlock.
                showMessage(state.problem)
                when (operationType) {
                    StartOperation.OPERATION_LOCK -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLockState)
                        binding.lockOperationView.setLockState(LockOperationView.LockState.Failure)
                        analytics.track(
                            "remote_lock_command_failure",
                            mapOf(
                                "problem" to state.problem,
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                    StartOperation.OPERATION_UNLOCK -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlockState)
                        binding.lockOperationView.setUnlockState(LockOperationView.LockState.Failure)
                        analytics.track(
                            "remote_unlock_command_failure",
                            mapOf(
                                "problem" to state.problem,
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                    StartOperation.OPERATION_UNLATCH -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlatchState)
                        binding.lockOperationView.setLatchState(LockOperationView.LockState.Failure)
                        analytics.track(
                            "remote_unlatch_command_failure",
                            mapOf(
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                    StartOperation.OPERATION_LATCH -> {
                        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLatchState)
                        binding.lockOperationView.setLatchState(LockOperationView.LockState.Failure)
                        analytics.track(
                            "remote_latch_command_failure",
                            mapOf(
                                "lock_serial_number" to lock.serialNumber,
                                "time_it_took_in_ms" to state.duration,
                                "lock_firmware_version" to door.lockFirmwareVersion,
                                "hub_firmware_version" to door.hubFirmwareVersion
                            )
                        )
                    }
                }
                updateDoor(door.lock.isV5 || door.lock.supportsLatch)
            }
        }
    }

    /**
     * Marks the lock as failed on both views before the shared message and door update.
     */
    private fun showLockingError(e: Exception) {
        val binding = binding!!

        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToLockState)
        binding.lockOperationView.setLockState(LockOperationView.LockState.Failure)

        showErrorFor("Locking", e)
    }

    private fun showUnlockingError(e: Exception) {
        val binding = binding!!

        binding.lockOperationTextView.setState(LockOperationStatusView.StatusState.FailedToUnlockState)
        binding.lockOperationView.setUnlockState(LockOperationView.LockState.Failure)

        showErrorFor("Unlocking", e)
    }

    /**
     * Only the message changes here; the caller has already set the failed latch state.
     */
    private fun showLatchingError(e: Exception) {
        showErrorFor("Unlatching", e)
    }

    /**
     * A null localized message appears as "null" in both texts. The door is then polled for V5 or
     * latch locks, otherwise refreshed once.
     */
    private fun showErrorFor(method: String, e: Exception) {
        showStatusText("$method error: ${e.localizedMessage}")
        showMessage("$method error: ${e.localizedMessage}")
        updateDoor(door.lock.isV5 || door.lock.supportsLatch)
    }

    @SuppressLint("TimberArgCount")
    private fun showStatusText(text: String) {
        val binding = binding!!

        try {
            binding.statusTextView.also {
                it.text = text
                it.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
            }
        } catch (e: Exception) {
            Timber.e(e, "statusTextView crashed")
        }
    }

    // polls the door when true, otherwise refreshes it once
    private fun updateDoor(startPolling: Boolean) {
        if (startPolling) {
            // The door id must be non-null for both polling and a one-off refresh.
            doorViewModel.startPolling(door.id!!)
        } else {
            doorViewModel.refreshDoor(door.id!!)
        }
    }

    /**
     * True when the door lists at least one hub; whether that hub is online is not checked.
     */
    private fun hasConnectedHub() = !door.hubs.isNullOrEmpty()

    /**
     * Pushes a derived state only when Bluetooth or range changed, when the current connection
     * maps to Idle or Scanning, or when forced. Example: stored range false, new range true,
     * Bluetooth on gives CONNECTED on both displays. The new flags are stored either way.
     */
    private fun updateConnectionStatus(isBluetoothOn: Boolean, isInRange: Boolean, forceBtState: Boolean) {
        if (this.isInRange != isInRange ||
            this.isBluetoothOn != isBluetoothOn ||
            connectionState.toConnectionState() == BluetoothStatus.Idle ||
            connectionState.toConnectionState() == BluetoothStatus.Scanning ||
            forceBtState
        ) {
            val state = resolveConnectionState(isBluetoothOn, isInRange).toConnectionState()
            binding!!.lockStatusView.setStatus(state)
            dialogLockStatusBinding.lockStatusDetailsPanel.setStatus(state)
        }
        this.isBluetoothOn = isBluetoothOn
        this.isInRange = isInRange
    }

    /**
     * Bluetooth off gives DISCONNECTED whatever the range; Bluetooth on gives CONNECTED in range
     * and CONNECTING out of range.
     */
    private fun resolveConnectionState(isBtEnabled: Boolean, isConnected: Boolean): DeviceConnectionState {
        return when {
            isBtEnabled && isConnected -> DeviceConnectionState.CONNECTED
            isBtEnabled && !isConnected -> DeviceConnectionState.CONNECTING
            else -> DeviceConnectionState.DISCONNECTED
        }
    }

    private fun setOperationTextVisibility(visible: Boolean?) {
        val binding = binding!!
        // A null visibility value hides the status line.
        binding.lockOperationTextView.visibility = if (visible ?: false) View.VISIBLE else View.GONE
    }

    private fun updateLockIconState(enabled: Boolean?) {
        val binding = binding!!
        // Only latch locks take part. setFreezeOverlayVisible(true) hides the overlay (its parameter
        // is inverted), so an enabled or null value leaves the control usable, and a disabled
        // control draws at the 30 percent colour.
        if (!door.lock.supportsLatch) return

        binding.lockOperationView.setFreezeOverlayVisible(enabled ?: true)
        val colorRes = if (enabled == true) R.color.blue_10 else R.color.blue_10_30_percent
        val color = ContextCompat.getColor(requireContext(), colorRes)
        binding.lockOperationView.setUnlockButtonProgress(color)
    }

    /**
     * Built once per view. Both buttons dismiss the sheet, so the dismiss listener tracks "closed"
     * after upgrade taps as well as after cancels and swipes.
     */
    private fun initializeLockFirmwareUpgradeDialog() {
        lockFirmwareView = layoutInflater.inflate(R.layout.dialog_lock_firmware_upgrade, null) as LockFirmwareUpgradeView?
        lockFirmwareView?.setListeners(
            {
                lockFirmwareUpgradeDialog?.dismiss()
            },
            {
                lockFirmwareUpgradeDialog?.dismiss()
                navigateToLockFirmwareUpgrade()
            }
        )

        lockFirmwareUpgradeDialog = BottomSheetDialog(requireActivity()).also {
            it.setContentView(lockFirmwareView!!)
            it.setOnShowListener {
                analytics.track("firmware_update_pop_up_shown")
            }
            it.setOnDismissListener {
                analytics.track("firmware_update_pop_up_closed")
            }
        }
    }

    /**
     * Yes sends the remote unlock; cancel marks the unlock as failed on the control. The "shown"
     * event is tracked right after the dialog opens.
     */
    private fun showRemoteUnlockDialog() {
        MaterialAlertDialogBuilder(requireActivity()).apply {
            setTitle(getString(R.string.remote_unlock))
            setMessage(getString(R.string.remote_unlock_confirmation))
            setPositiveButton(getString(R.string.yes)) { _, _ ->
                lockOperatorViewModel.remoteUnlock(door)
                analytics.track("remote_unlock_warning_accepted")
            }
            setNegativeButton(getString(R.string.cancel)) { _, _ ->
                binding!!.lockOperationView.setUnlockState(LockOperationView.LockState.Failure)
                analytics.track("remote_unlock_warning_dismissed")
            }
        }.create().show()

        analytics.track("remote_unlock_warning_shown")
    }

    /**
     * A missing version is passed as an empty string.
     */
    private fun navigateToLockFirmwareUpgrade() {
        val bundle = bundleOf(
            "arg_lock_id" to door.lock.id,
            "arg_lock_serial_number" to door.lock.serialNumber,
            "arg_lock_firmware_version" to (lockFirmwareVersion ?: ""),
            "arg_lock_available_firmware_version" to (lockAvailableFirmwareVersion ?: "")
        )

        navigateSafely(
            findNavController(),
            R.id.toLockFirmwareUpgradeFlow,
            bundle,
            null,
            null
        )
    }

    /**
     * Built once per view. The confirm button dismisses the sheet and starts the hub upgrade; the
     * show and dismiss listeners do nothing.
     */
    private fun initializeHubFirmwareUpgradeDialog() {
        hubFirmwareView = layoutInflater.inflate(R.layout.dialog_hub_firmware_upgrade, null) as HubFirmwareUpgradeView?
        hubFirmwareView?.setListeners(
            {
                hubFirmwareUpgradeDialog?.dismiss()
            },
            {
                hubFirmwareUpgradeDialog?.dismiss()
                requestHubFirmwareUpdate()
            }
        )

        hubFirmwareUpgradeDialog = BottomSheetDialog(requireActivity()).also {
            it.setContentView(hubFirmwareView!!)
            it.setOnShowListener { }
            it.setOnDismissListener { }
        }
    }

    private fun requestHubFirmwareUpdate() {
        // A door without a hub id does nothing.
        val hId: String = door.hubId ?: return
        hubFirmwareUpgradeViewModel.upgradeHubFirmware(hId)
    }

    private fun startHubFirmwareUpgrade() {
        // Details arrive through upgradeState and are handled in handleHubFirmwareState.
        val hubId = door.hubId ?: return
        hubFirmwareUpgradeViewModel.loadFirmwareUpgradeDetails(hubId)
    }

    /**
     * Each dismiss helper finds the child by the tag its show method uses, so the tags must stay
     * in step. A missing child is ignored.
     */
    private fun dismissLockRecalibrationDialog() {
        (childFragmentManager
            .findFragmentByTag("LockRecalibrationV5DialogFragment") as? BottomSheetDialogFragment)
            ?.dismiss()
    }

    private fun dismissHubOfflineDialog() {
        (childFragmentManager
            .findFragmentByTag("HubOfflineDialogFragment") as? BottomSheetDialogFragment)
            ?.dismiss()
    }

    private fun dismissStepsDialog() {
        (childFragmentManager
            .findFragmentByTag("StepsDialogFragment") as? BottomSheetDialogFragment)
            ?.dismiss()
    }

    /**
     * Closes any open steps or hub offline dialog first, so only one of them is shown at a time.
     */
    private fun showStepsDialog() {
        dismissStepsDialog()
        dismissHubOfflineDialog()
        StepsDialogFragment.newInstance(
            StepsType.ReplaceBattery
        ).show(childFragmentManager, "StepsDialogFragment")
    }

    /**
     * The banner lives in the activity layout; if it is missing nothing happens. Showing makes it
     * visible before the slide-in; hiding sets it to GONE only after the slide-out ends. Both
     * animations last 500 ms.
     */
    private fun showBanner(isShown: Boolean) {
        val txtBanner = (requireActivity() as MainActivity)
            .findViewById<TextView>(R.id.bannerView) ?: return
        val animId = if (isShown) R.anim.slide_in_top else R.anim.slide_out_top
        val slide = AnimationUtils.loadAnimation(requireContext(), animId).apply {
            duration = 500
        }
        slide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (!isShown) {
                    txtBanner.visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        if (isShown) {
            txtBanner.visibility = View.VISIBLE
        }
        txtBanner.startAnimation(slide)
    }

    /**
     * Any open recalibration dialog is closed first; the success flag it reports goes to
     * handleRecalibrationResult.
     */
    private fun showRecalibrationDialog() {
        dismissLockRecalibrationDialog()
        LockRecalibrationV5DialogFragment.newInstance(door.lock.id, door.lock.serialNumber) {
            handleRecalibrationResult(it)
        }.show(childFragmentManager, "LockRecalibrationV5DialogFragment")
    }

    /**
     * The door must have a hub id. The user's choice goes to handleRegistrationChoice.
     */
    private fun showHubOfflineDialog() {
        dismissHubOfflineDialog()
        HubOfflineDialogFragment.newInstance(door.hubId!!, door.id) {
            handleRegistrationChoice(it)
        }.show(childFragmentManager, "HubOfflineDialogFragment")
    }

    /**
     * Only successful results open the sheet. The view is filled first, then the range state is
     * applied with no delay so the out-of-range note set by updateLockFirmwareView is removed at
     * once when the lock is in range.
     */
    private fun handleFirmwareUpdateState(result: Resource?) {
        val resource = result!!
        if (resource is Resource.Success) {
            updateLockFirmwareView(resource.data as LockFirmwareUpgradeUiModel)
            updateLockFirmwareProgress(isInRange, 0L)
            lockFirmwareUpgradeDialog?.show()
        }
    }

    /**
     * Only the Details state opens the hub sheet; other upgrade states are ignored here.
     */
    private fun handleHubFirmwareState(state: HubFirmwareUpgradeViewModel.UpgradeState?) {
        if (state is HubFirmwareUpgradeViewModel.UpgradeState.Details) {
            updateHubFirmwareUpgradeView(state.data)
            hubFirmwareUpgradeDialog?.show()
        }
    }

    private fun updateHubFirmwareUpgradeView(uiModel: HubFirmwareUpgradeUiModel) {
        hubFirmwareView?.also {
            it.setFirmwareVersion(getString(R.string.lock_firmware_upgrade_version, uiModel.firmwareVersion))
            it.setEstimation(getString(R.string.estimated_time, uiModel.estimatedTimeFormatted))
            it.setReleaseNotes(
                uiModel.releaseNotes.let { r ->
                    when {
                        // A null or empty release note falls back to the default text; a missing
                        // size shows as empty.
                        r.isNullOrEmpty() -> getString(R.string.lock_firmware_upgrade_release_notes)
                        else -> r
                    }
                }
            )
            it.setSize(uiModel.size.orEmpty())
        }
    }

    private fun updateLockFirmwareView(uiModel: LockFirmwareUpgradeUiModel) {
        lockFirmwareView?.also {
            it.setFirmwareVersion(getString(R.string.lock_firmware_upgrade_version, uiModel.firmwareVersion))
            it.setEstimation(getString(R.string.estimated_time, uiModel.estimatedTimeFormatted))
            it.setReleaseNotes(
                uiModel.releaseNotes.let { r ->
                    when {
                        r.isNullOrEmpty() -> getString(R.string.lock_firmware_upgrade_release_notes)
                        else -> r
                    }
                }
            )
            it.setSize(uiModel.size.orEmpty())
            it.showDetails()

            // Starts in the out-of-range layout with the upgrade button showing;
            // updateLockFirmwareProgress then adjusts the note and the button from isInRange.
            it.setInfoText(getString(R.string.out_of_range))
            it.hideProgress()
            it.showUpgradeButton()
            it.hideError()
        }
    }

    /**
     * In range hides the note and enables the upgrade button; out of range shows the note after
     * the delay and disables the button.
     */
    private fun updateLockFirmwareProgress(inRange: Boolean, delay: Long = 500L) {
        if (inRange) {
            lockFirmwareView?.hideInfoText()
            lockFirmwareView?.setEnableUpgradeButton(true)
        } else {
            lockFirmwareView?.showInfoText(delay)
            lockFirmwareView?.setEnableUpgradeButton(false)
        }
    }

    /**
     * Only InRange states for this lock's serial, or forced updates, are used. wasInRange is read
     * before updateConnectionStatus overwrites isInRange, so latch locks re-resolve the status
     * text only when range actually flips; the firmware sheet gets the updated value.
     */
    private fun handleLockScannerState(result: LockScannerSharedViewModel.ScanState?) {
        val state = result!!
        if (state is LockScannerSharedViewModel.ScanState.InRange) {
            val forThisDoor = (door.lock.serialNumber == state.serialNumber || state.forceBtStateUpdate)
            if (forThisDoor) {
                doorStatusViewModel.setLockInRange(state.inRange)
                val wasInRange = isInRange
                updateConnectionStatus(state.btEnabled, state.inRange, state.forceBtStateUpdate)
                updateLockFirmwareProgress(isInRange)
                if (door.lock.supportsLatch && wasInRange != state.inRange) {
                    refreshDoorStatus(door)
                }
            }
        }
    }

    /**
     * Normal mode enables sound and vibration, vibrate mode only vibration, and any other mode
     * neither.
     */
    private fun updateRingerMode(view: LockOperationView?) {
        val ringerMode = audioManager.ringerMode
        view?.setSoundEnabled(ringerMode == AudioManager.RINGER_MODE_NORMAL)
        view?.setVibrationEnabled(
            ringerMode == AudioManager.RINGER_MODE_VIBRATE || ringerMode == AudioManager.RINGER_MODE_NORMAL
        )
    }

    /**
     * Fullscreen removes the side margins; otherwise both sides get the page margin. Top and
     * bottom margins are kept.
     */
    private fun applyFullscreenMargins() {
        val binding = binding!!

        val defaultSpacing = resources.getDimensionPixelOffset(R.dimen.pageMarginAndOffset)

        val layoutParams = binding.fragmentLockContainer.layoutParams as FrameLayout.LayoutParams
        if (isFullscreen) {
            layoutParams.setMargins(
                0,
                layoutParams.topMargin,
                0,
                layoutParams.bottomMargin
            )
        } else {
            layoutParams.setMargins(
                defaultSpacing,
                layoutParams.topMargin,
                defaultSpacing,
                layoutParams.bottomMargin
            )
        }
    }

    /**
     * Maps the status to one analytics key and value, falling back to the class name for unlisted
     * subtypes and an empty pair for other status types. The door's locks list must not be empty,
     * since the serial comes from its first entry.
     */
    private fun trackLockStatusPopUp(status: LockStatus) {
        val statusPair = when (status) {
            is BluetoothStatus -> Pair(
                "bluetooth_status",
                when (status) {
                    BluetoothStatus.Idle -> "Idle"
                    BluetoothStatus.Scanning -> "Scanning"
                    BluetoothStatus.Connected -> "Connected"
                    else -> status.javaClass.simpleName
                }
            )
            is BatteryStatus -> Pair(
                "battery_percentage",
                when (status) {
                    is BatteryStatus.Unknown -> "unknown"
                    is BatteryStatus.Level -> "${status.percentage}%"
                    else -> status.javaClass.simpleName
                }
            )
            is HubStatus -> Pair(
                "hub_status",
                when (status) {
                    HubStatus.Unpaired -> "Unpaired"
                    is HubStatus.Offline -> "Offline"
                    HubStatus.Online -> "Online"
                    HubStatus.Upgrading -> "Upgrading"
                    else -> status.javaClass.simpleName
                }
            )
            else -> Pair("", "")
        }

        val map = mapOf(
            "product_type" to isLatchHardware(door.lock.hardware),
            "product_version" to firmwareVersionLabel(door.lock.hardware),
            "lock_serial_number" to door.locks.first().serialNumber,
            statusPair
        )
        analytics.track("lock_status_pop_up_shown", map)
    }

    /**
     * Computes the initial Bluetooth, hub and battery statuses, reports them, builds the status
     * sheet and sets the icons. The icon clicks capture these initial values, so the pop-up
     * analytics report the state from this moment, not the latest one. The loaded battery status
     * updates the icon row only.
     */
    private fun initializeLockIconPanel(door: DoorUiModel) {
        val bluetoothStatus = connectionState.toConnectionState()
        val hubStatus = door.hubs.toHubStatus(lockStatusFormatter)
        val batteryStatus = door.lock.battery.toBatteryStatus()
        analytics.trackEvent(
            "lock_screen_loaded",
            mapOf(
                "product_type" to isLatchHardware(door.lock.hardware),
                "product_version" to firmwareVersionLabel(door.lock.hardware),
                "lock_serial_number" to door.locks.first().serialNumber,
                "hub_status" to when (hubStatus) {
                    HubStatus.Unpaired -> "Unpaired"
                    is HubStatus.Offline -> "Offline"
                    HubStatus.Online -> "Online"
                    HubStatus.Upgrading -> "Upgrading"
                    else -> hubStatus.javaClass.simpleName
                },
                "bolt_status" to door.locks.first().boltPosition?.status?.name,
                "door_status" to door.locks.first().doorPosition?.status?.name
            )
        )
        initializeLockStatusDialog(bluetoothStatus, batteryStatus, hubStatus)

        val binding = binding!!
        lockOperatorViewModel.loadBatteryStatus(door) { status ->
            binding.lockStatusView.setStatus(status)
        }
        binding.lockStatusView.setStatus(bluetoothStatus)
        binding.lockStatusView.setStatus(batteryStatus)
        binding.lockStatusView.setStatus(hubStatus)

        val icons = debugBinding!!
        icons.bluetoothIcon.setOnClickListener {
            dialogLockStatusBinding.lockStatusDetailsPanel.showBluetoothDetails()
            lockStatusDialog?.show()
            trackLockStatusPopUp(bluetoothStatus)
        }
        icons.batteryIcon.setOnClickListener {
            dialogLockStatusBinding.lockStatusDetailsPanel.showBatteryDetails()
            lockStatusDialog?.show()
            trackLockStatusPopUp(batteryStatus)
        }
        icons.hubIcon.setOnClickListener {
            dialogLockStatusBinding.lockStatusDetailsPanel.showHubDetails()
            lockStatusDialog?.show()
            trackLockStatusPopUp(hubStatus)
        }
    }

    /**
     * The sheet root is cast to LockStatusDetailsPanel. Its four callbacks close the sheet, open
     * the hub offline dialog, open the battery steps or start hub registration, each after
     * dismissing the sheet.
     */
    private fun initializeLockStatusDialog(bt: BluetoothStatus, battery: BatteryStatus, hub: HubStatus) {
        lockStatusBinding = LockStatusDialogBinding.inflate(layoutInflater)
        lockStatusSheetView = dialogLockStatusBinding.root
        (lockStatusSheetView as LockStatusDetailsPanel).setListeners(
            { lockStatusDialog?.dismiss() },
            {
                lockStatusDialog?.dismiss()
                showHubOfflineDialog()
            },
            {
                lockStatusDialog?.dismiss()
                showStepsDialog()
            },
            {
                lockStatusDialog?.dismiss()
                navigateToHubRegistration()
            }
        )

        lockStatusDialog = BottomSheetDialog(requireActivity()).also {
            it.setContentView(lockStatusSheetView)
        }

        dialogLockStatusBinding.lockStatusDetailsPanel.setStatus(bt)
        dialogLockStatusBinding.lockStatusDetailsPanel.setStatus(battery)
        dialogLockStatusBinding.lockStatusDetailsPanel.setStatus(hub)
    }

    /**
     * initLock runs at once, while attachLock runs only in the callback passed to
     * runWithPermissions along with the Bluetooth permissions, the container and the two
     * permission messages.
     */
    private fun initializeLockConnection(lock: LockUiModel) {
        lockOperatorViewModel.initLock(lock.id, lock.serialNumber)
        val permissions = requiredBluetoothPermissions()
        val container = binding!!.fragmentLockContainer
        runWithPermissions(
            permissions,
            container,
            R.string.permission_rationale_lock_message,
            R.string.all_permissions_denied_lock_feedback
        ) {
            lockOperatorViewModel.attachLock(lock.id, lock.serialNumber)
        }
    }

    /**
     * Integer codes for the operation in flight; only their distinctness matters to the when
     * branches that compare them. OPERATION_IDLE is the value before any operation starts.
     */
    private object StartOperation {
        const val OPERATION_IDLE = 1000
        const val OPERATION_LOCK = 1001
        const val OPERATION_UNLOCK = 1002
        const val OPERATION_UNLATCH = 1003
        const val OPERATION_LATCH = 1004
    }
}
