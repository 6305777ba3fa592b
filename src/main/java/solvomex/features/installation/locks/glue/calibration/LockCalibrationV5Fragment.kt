/*
 * Runs a step-by-step lock calibration screen that moves through connection, intro, a test-key
 * question, lock, unlock, close-door and auto-test steps, showing one layout at a time, most of
 * them with a looping instructional video. Progress comes from LiveData in three view models:
 * button taps call calibration operations, and each handled LockOperationState either issues the
 * next lock call or reveals the next step. The test-key answer is stored in
 * capabilitiesViewModel.enabled, and it later decides both the capability request and where the
 * screen navigates on success. The binding and the four players follow the view lifecycle:
 * onResume rebuilds the screen and attaches to the lock once permissions are granted, onPause
 * stops scanning and playback, and onDestroyView releases the players and drops the binding.
 */
package solvomex.features.installation.locks.glue.calibration

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.navigation.fragment.findNavController
import analytics.Analytics
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.binding.LockCalibrationV5Binding
import fennezo.common.presentation.extensions.makeGone
import fennezo.common.presentation.extensions.makeInvisible
import fennezo.common.presentation.extensions.makeVisible
import fennezo.common.presentation.extensions.observe
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import fennezo.solvomex.R
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.android.getAllPermissions
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.toInt as booleanToInt
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.MainActivity

class LockCalibrationV5Fragment : BaseFragment() {

    /**
     * calibrationViewModel sends the lock operations and reports connection and operation states.
     * capabilitiesViewModel holds the test-key answer and applies capability updates. The
     * Completed state of autoTestViewModel ends calibration.
     */
    private val calibrationViewModel: LockCalibrationV5ViewModel by viewModel()
    private val capabilitiesViewModel: LockCapabilitiesViewModel by viewModel()
    private val autoTestViewModel: LockAutoTestViewModel by viewModel()

    /**
     * There is one player per video step. Each is released and rebuilt whenever its step is shown,
     * stopped in onPause and released in onDestroyView.
     */
    private var exoPlayerTestKey: SimpleExoPlayer? = null
    private var exoPlayerLock: SimpleExoPlayer? = null
    private var exoPlayerUnlock: SimpleExoPlayer? = null
    private var exoPlayerCloseDoor: SimpleExoPlayer? = null

    /**
     * This is set only inside the permission success callback, right before attachToLock, so
     * onPause and onDestroyView stop the scan only after an attach was requested.
     */
    private var resumed: Boolean = false

    /**
     * This is non-null only from onCreateView until the end of onDestroyView. The binding getter
     * throws outside that window, which is why the delayed callback in onResume checks this field
     * first.
     */
    private var _binding: LockCalibrationV5Binding? = null

    private val binding: LockCalibrationV5Binding
        get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Five streams feed the flow: connection state toggles the unlock and close-door buttons,
        // operation states chain the calibration calls, capability states switch to the lock or
        // auto-test step, and auto-test completion finishes calibration.
        observe(calibrationViewModel.connectionState, ::onConnectionStateChanged)
        observe(calibrationViewModel.lockOperationState, ::onCalibrationStateChanged)
        observe(capabilitiesViewModel.state, ::onCapabilitiesStateChanged)
        observe(capabilitiesViewModel.failure, ::onFailureOccurred)
        observe(autoTestViewModel.state, ::onLockAutoTestStateChanged)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LockCalibrationV5Binding.inflate(inflater)
        return binding.root
    }

    /**
     * Yes stores false and No stores true in capabilitiesViewModel.enabled, and neither tap
     * changes the visible step. For example, tapping Yes makes isSplitPlateNeeded return true and
     * later sends split = false in requestCapabilities.
     */
    private fun setupTestKeyListeners() {
        with(binding) {
            enableRetryButtons()
            hideTestKeySpinner()
            yesButton.setOnClickListener {
                setCapabilityEnabled(false)
            }
            noButton.setOnClickListener {
                setCapabilityEnabled(true)
            }
        }
    }

    /**
     * Every step's back control opens the same confirmation dialog instead of leaving at once.
     */
    private fun setupClickListeners() {
        with(binding) {
            back.setOnClickListener { showExitDialog() }
            backIntro.setOnClickListener { showExitDialog() }
            backTestKey.setOnClickListener { showExitDialog() }
            backLock.setOnClickListener { showExitDialog() }
            backUnlock.setOnClickListener { showExitDialog() }
            backCloseDoor.setOnClickListener { showExitDialog() }
            backAutoTest.setOnClickListener { showExitDialog() }
        }
    }

    private fun setupSupportLinks() {
        with(binding) {
            needHelpButtonLock.setOnClickListener { openUrl(SUPPORT_URL) }
            needHelpButtonIntro.setOnClickListener { openUrl(SUPPORT_URL) }
            needHelpButtonTestKey.setOnClickListener { openUrl(SUPPORT_URL) }
            needHelpButtonLock.setOnClickListener { openUrl(SUPPORT_URL) }
            needHelpButtonUnlock.setOnClickListener { openUrl(SUPPORT_URL) }
            needHelpButtonCloseDoor.setOnClickListener { openUrl(SUPPORT_URL) }
            needHelpButtonAutoTest.setOnClickListener { openUrl(SUPPORT_URL) }
        }
    }

    /**
     * This runs on every onResume, so listeners and button states go back to their initial values
     * each time the screen returns.
     */
    private fun setupAllListeners() {
        setupClickListeners()
        setupSupportLinks()
        initButtonStates()
        setupTestKeyListeners()
    }


    override fun onResume() {
        super.onResume()
        setupAllListeners()
        // Resuming always restarts at the connection step, whatever step was visible before the
        // pause.
        showLockConnectionStep()
        startConnectionAttempt()

        // attachToLock is reached only through onSuccess, so without the permissions no attach is
        // requested. Because getString uses an empty default, the !! there throws only when the
        // fragment has no arguments bundle at all.
        requestPermissionsWithSnackbar(
            requiredPermissions = getAllPermissions(),
            snackBarContainer = binding.backgroundLayout,
            rationaleRes = R.string.permission_rationale_lock_message,
            deniedRes = R.string.all_permissions_denied_lock_feedback,
            onSuccess = {
                resumed = true
                calibrationViewModel.attachToLock(
                    arguments?.getString(ARGS_SHARED_LOCK_ID, "")!!,
                    arguments?.getString(ARGS_SHARED_LOCK_SERIAL_NUMBER, "")!!
                )

                Handler().postDelayed(
                    {
                        // This runs 1000 ms after the attach request, regardless of the connection
                        // state reported. The _binding check skips it if the view was destroyed in
                        // the meantime, since the getter would throw.
                        if (_binding != null) showConnectedState()
                    },
                    1000L
                )
            }
        )
    }

    /**
     * This mirrors onPause, but it releases the players instead of only stopping them. The binding
     * is cleared only after super.onDestroyView has run.
     */
    override fun onDestroyView() {
        if (resumed) calibrationViewModel.stopScanAndClearLogInfo()
        autoTestViewModel.dispose()

        exoPlayerTestKey?.release()
        exoPlayerLock?.release()
        exoPlayerUnlock?.release()
        exoPlayerCloseDoor?.release()

        super.onDestroyView()
        _binding = null
    }

    /**
     * While the screen is hidden, this stops the lock scan (only if an attach was requested),
     * disposes the auto-test wait and halts every video. onResume then rebuilds from the
     * connection step.
     */
    override fun onPause() {
        if (resumed) calibrationViewModel.stopScanAndClearLogInfo()
        autoTestViewModel.dispose()

        exoPlayerTestKey?.stop()
        exoPlayerLock?.stop()
        exoPlayerUnlock?.stop()
        exoPlayerCloseDoor?.stop()
        super.onPause()
    }

    private fun setCapabilityEnabled(enabled: Boolean) {
        capabilitiesViewModel.enabled = enabled
    }

    /**
     * The three continueFrom helpers each start the lock operation for the current step. The
     * lock's reply comes back as a LockOperationState in onCalibrationStateChanged.
     */
    private fun continueFromLockStep() {
        calibrationViewModel.startCalibration()
    }

    private fun continueFromUnlock() {
        calibrationViewModel.calibratePositionUnlocked()
    }

    private fun continueFromCloseDoor() {
        calibrationViewModel.calibrateDoorPositionAsClosed()
    }

    /**
     * Only Completed is acted on; every other auto-test state is ignored.
     */
    private fun onLockAutoTestStateChanged(state: LockAutoTestViewModel.AutoTestState?) {
        when (state!!) {
            is LockAutoTestViewModel.AutoTestState.Completed -> onCalibrationSucceeded()
            else -> {}
        }
    }

    /**
     * With the skip flag set, this shows a snackbar, logs the analytics event, and then goes to
     * split-plate calibration when a split plate is needed and the lock is paired with the hub, or
     * pops back otherwise. Without the flag it goes to the installation-success screen. Example:
     * skip=1, answer Yes, paired=1 leads to split plate; skip=1 with answer No pops back.
     */
    private fun onCalibrationSucceeded() {
        if (shouldSkipHubInstallation()) {
            (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_lock_calibration_success))
            Analytics.logEvent(analytics, CALIBRATION_SUCCESS)

            if (isSplitPlateNeeded() && isLockPairedWithHub()) {
                navigateToCalibrationSplitPlate()
            } else {
                handleBackPress()
            }
        } else {
            navigateToInstallationSuccess()
        }
    }

    /**
     * This forwards the lock id and sets the door-open alert flag to 0. The id's !! throws if the
     * lock id argument is missing.
     */
    private fun navigateToCalibrationSplitPlate() {
        val bundle = Bundle().apply {
            putString(ARGS_SHARED_LOCK_ID, arguments?.getString(ARGS_SHARED_LOCK_ID)!!)
            putInt(ARGS_SHOULD_SHOW_DOOR_OPEN_ALERT_DIALOG, 0)

        }
        findNavController().navigateSafely(R.id.toCalibrationSplitPlate, bundle, null, null)
    }

    /**
     * This forwards the lock id and whether a split plate is needed, the latter converted to an
     * Int by the imported toInt extension.
     */
    private fun navigateToInstallationSuccess() {
        val bundle = Bundle().apply {
            putString(ARGS_SHARED_LOCK_ID, arguments?.getString(ARGS_SHARED_LOCK_ID)!!)
            putInt(
                ARGS_SHARED_LOCK_IS_SPLIT_PLATE,
                isSplitPlateNeeded().booleanToInt()
            )
        }
        findNavController().navigateSafely(
            R.id.toLockV5InstallationSetupSuccessful,
            bundle,
            null,
            null
        )
    }

    /**
     * The test-key answer is inverted here: Yes stored false, so this returns true after Yes.
     */
    private fun isSplitPlateNeeded(): Boolean {
        return !capabilitiesViewModel.enabled
    }

    /**
     * Updating shows the lock step and rebuilds its video. Updated switches to the auto-test
     * layout and starts a 20000 ms auto-test wait. Other states are ignored.
     */
    private fun onCapabilitiesStateChanged(state: LockCapabilitiesViewModel.CapabilityState?) {
        when (state!!) {
            is LockCapabilitiesViewModel.CapabilityState.Updating -> showLockStep()
            is LockCapabilitiesViewModel.CapabilityState.Updated -> {
                showAutoTestStep()
                startAutoTest(20000)
            }
            else -> {}
        }
    }

    /**
     * These four helpers chain the start of calibration. Each reported state triggers the next
     * call: setting device time, then enabling the door sensor, then the bolt sensor, then
     * calibrating the locked position.
     */
    private fun notifyCalibrationStart() {
        calibrationViewModel.setDeviceTime()
    }

    private fun notifySetDeviceTime() {
        calibrationViewModel.enableDoorSensor()
    }

    private fun notifyDoorPositionChanged() {
        calibrationViewModel.enableBoltPositionSensor()
    }

    private fun notifyBoltPositionEnabled() {
        calibrationViewModel.calibratePositionLocked()
    }

    /**
     * Only the positive button leaves the screen, through handleBackPress; cancel just dismisses
     * the dialog.
     */
    private fun showExitDialog() {
        val builder = MaterialAlertDialogBuilder(requireActivity()).apply {
            setTitle(getString(R.string.exit_calibration_title))
            setMessage(getString(R.string.exit_calibration_message))
            setPositiveButton(getString(R.string.yes)) { _, _ ->
                handleBackPress()
            }
            setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        }
        builder.create().show()
    }

    /**
     * Once the closed-door position is calibrated, the auto-test calibration starts. Its
     * CalibrationNetworkTest reply leads to requestCapabilities.
     */
    private fun notifyCloseDoorCalibrated() {
        calibrationViewModel.calibrationAutoTest()
    }

    /**
     * The lock id comes from arguments and must be present, or the !! throws.
     */
    private fun requestCapabilities(split: Boolean, usb: Boolean, moto: Boolean) {
        capabilitiesViewModel.updateLockCapabilities(
            arguments?.getString(ARGS_SHARED_LOCK_ID)!!,
            split,
            usb,
            moto
        )
    }

    private fun startAutoTest(durationMs: Long) {
        autoTestViewModel.waitForAutoTest(durationMs)
    }

    /**
     * Flags arrive as Ints, and only exactly 1 counts as true. A missing key, a missing bundle
     * (which gives null) or any other value returns false.
     */
    private fun isLockPairedWithHub(): Boolean {
        val isPairedInt = arguments?.getInt(ARGS_ARG_IS_LOCK_PAIRED_WITH_HUB, 0)
        return isPairedInt == 1
    }

    /**
     * This uses the same rule as isLockPairedWithHub: only an argument value of exactly 1 is true.
     */
    private fun shouldSkipHubInstallation(): Boolean {
        val shouldSkipHubInstallationInt =
            arguments?.getInt(ARGS_SHOULD_SKIP_HUB_INSTALLATION, 0)
        return shouldSkipHubInstallationInt == 1
    }

    /**
     * Null states are ignored. The handled order is CalibrationStart, SetDeviceTime,
     * DoorPositionSensorStateChanged and BoltPositionEnabled as automatic calls.
     * CalibrationSetLocked and CalibrationSetUnlocked reveal the unlock and close-door steps,
     * which wait for a user tap. Then DoorPositionCalibratedForClosed and CalibrationNetworkTest
     * follow automatically.
     */
    private fun onCalibrationStateChanged(lockOperationState: LockOperationState?) {
        lockOperationState?.run {
            when (this) {
                is LockOperationState.CalibrationStart -> {
                    Logger.log("CalibrationStart")
                    notifyCalibrationStart()
                }
                is LockOperationState.SetDeviceTime -> {
                    Logger.log("SetDeviceTime")
                    notifySetDeviceTime()
                }
                is LockOperationState.DoorPositionSensorStateChanged -> {
                    Logger.log("DoorPositionSensorStateChanged")
                    notifyDoorPositionChanged()
                }
                is LockOperationState.BoltPositionEnabled -> {
                    Logger.log("BoltPositionEnabled")
                    notifyBoltPositionEnabled()
                }
                is LockOperationState.CalibrationSetLocked -> {
                    Logger.log("CalibrationSetLocked")
                    showUnlockStep()
                }
                is LockOperationState.CalibrationSetUnlocked -> {
                    Logger.log("CalibrationSetUnlocked")
                    showCloseDoorStep()
                }
                is LockOperationState.DoorPositionCalibratedForClosed -> {
                    Logger.log("DoorPositionCalibratedForClosed")
                    notifyCloseDoorCalibrated()
                }
                is LockOperationState.CalibrationNetworkTest -> {
                    Logger.log("CalibrationNetworkTest")
                    // split follows the stored test-key answer, while usb and moto are always sent
                    // as true. The resulting capability states then move the screen to the lock or
                    // auto-test step.
                    requestCapabilities(capabilitiesViewModel.enabled, true, true)
                }
                is LockOperationState.CalibrationError -> {
                    Logger.log("CalibrationError")
                    // This falls back to an empty message when the exception has no localized
                    // message.
                    showMessage(exception.localizedMessage ?: "")
                    // All four continue buttons are re-enabled with fresh listeners, so the user
                    // can retry whichever step failed, since each button re-sends its own
                    // operation.
                    enableContinueButton()
                    enableContinueLockButton()
                    enableContinueUnlockButton()
                    enableContinueCloseDoorButton()
                }
                else -> {}
            }
        }
    }

    /**
     * The unlock and close-door buttons are usable only while the state is CONNECTED. Any other
     * state disables them, and null leaves them unchanged.
     */
    private fun onConnectionStateChanged(deviceConnectionState: DeviceConnectionState?) {
        deviceConnectionState?.run {
            when (this) {
                is DeviceConnectionState.CONNECTED -> {
                    enableContinueUnlockButton()
                    enableContinueCloseDoorButton()
                }
                else -> {
                    resetUnlockButton()
                    resetCloseDoorButton()
                }
            }
        }
    }

    private fun resetIntroButton() {
        binding.continueButton.disableButton()
    }

    private fun enableContinueIntroButton() {
        with(binding) {
            getStartedButton.enableButton()
            getStartedButton.setButtonListener {
                showTestKeyStep()
            }
        }
    }

    /**
     * A tap shows loading and moves from the connection layout to the intro layout. The button is
     * enabled by showConnectedState and again after a calibration error.
     */
    private fun enableContinueButton() {
        with(binding) {
            continueButton.enableButton()
            continueButton.setButtonListener {
                continueButton.startLoading()
                showIntroStep()
            }
        }
    }

    private fun resetCloseDoorButton() {
        binding.closeDoorButton.disableButton()
    }

    /**
     * Each enableContinue helper replaces the button's listener with one that shows loading and
     * sends that step's lock call. The result arrives through onCalibrationStateChanged.
     */
    private fun enableContinueCloseDoorButton() {
        with(binding) {
            closeDoorButton.enableButton()
            closeDoorButton.setButtonListener {
                closeDoorButton.startLoading()
                continueFromCloseDoor()
            }
        }
    }

    private fun resetUnlockButton() {
        binding.unlockPositionButton.disableButton()
    }

    private fun enableContinueUnlockButton() {
        with(binding) {
            unlockPositionButton.enableButton()
            unlockPositionButton.setButtonListener {
                unlockPositionButton.startLoading()
                continueFromUnlock()
            }
        }
    }

    private fun hideTestKeySpinner() {
        with(binding) {
            testKeySpinner.makeGone()
        }
    }

    private fun enableRetryButtons() {
        with(binding) {
            yesButton.isEnabled = true
            noButton.isEnabled = true
        }
    }

    // This function handles the state of the button.
    private fun initButtonStates() {
        // In the initial state the lock-step button is ready, while unlock and close-door stay
        // disabled until onConnectionStateChanged reports CONNECTED.
        resetIntroButton()
        enableContinueIntroButton()
        enableContinueLockButton()
        resetUnlockButton()
        resetCloseDoorButton()
    }

    private fun enableContinueLockButton() {
        with(binding) {
            lockPositionButton.enableButton()
            lockPositionButton.setButtonListener {
                lockPositionButton.startLoading()
                continueFromLockStep()
            }
        }
    }

    /**
     * This shows the connecting header, spinner and ripple, and returns whether the ripple's
     * delayed start was queued.
     */
    private fun startConnectionAttempt(): Boolean {
        with(binding) {
            tickImageView.makeInvisible()
            progressBar.makeVisible()
            resetIntroButton()
            headerLabel.text = getString(R.string.trying_to_connect)
            return startLockRipple()
        }
    }

    /**
     * This swaps the spinner for the tick, sets the connected header, hides the ripple and enables
     * continue. It is reached only from the delayed callback in onResume.
     */
    private fun showConnectedState() {
        with(binding) {
            tickImageView.makeVisible()
            progressBar.makeInvisible()
            enableContinueButton()
            headerLabel.text = getString(R.string.lock_connected)
            hideRippleAnimation()
        }
    }

    private fun hideRippleAnimation() {
        with(binding.animationView) {
            makeInvisible()
        }
    }

    /**
     * Each show helper makes exactly one of the seven step layouts visible and hides the other
     * six. The four video steps rebuild their player first.
     */
    private fun showTestKeyStep() {
        initTestKeyPlayer()
        with(binding) {
            calibrationTestKeyLayout.makeVisible()
            calibrationIntroLayout.makeGone()
            lockConnectionLayout.makeGone()
            calibrationLockLayout.makeGone()
            calibrationUnlockLayout.makeGone()
            calibrationCloseDoorLayout.makeGone()
            calibrationAutoTestLayout.makeGone()
        }
    }

    private fun showCloseDoorStep() {
        initCloseDoorPlayer()
        with(binding) {
            calibrationCloseDoorLayout.makeVisible()
            lockConnectionLayout.makeGone()
            calibrationIntroLayout.makeGone()
            calibrationTestKeyLayout.makeGone()
            calibrationLockLayout.makeGone()
            calibrationUnlockLayout.makeGone()
            calibrationAutoTestLayout.makeGone()
        }
    }

    private fun showAutoTestStep() {
        with(binding) {
            calibrationAutoTestLayout.makeVisible()
            lockConnectionLayout.makeGone()
            calibrationIntroLayout.makeGone()
            calibrationTestKeyLayout.makeGone()
            calibrationLockLayout.makeGone()
            calibrationUnlockLayout.makeGone()
            calibrationCloseDoorLayout.makeGone()
        }
    }

    private fun showUnlockStep() {
        initUnlockPlayer()
        with(binding) {
            calibrationUnlockLayout.makeVisible()
            lockConnectionLayout.makeGone()
            calibrationIntroLayout.makeGone()
            calibrationTestKeyLayout.makeGone()
            calibrationLockLayout.makeGone()
            calibrationCloseDoorLayout.makeGone()
            calibrationAutoTestLayout.makeGone()
        }
    }

    private fun showLockStep() {
        initLockPlayer()
        with(binding) {
            calibrationLockLayout.makeVisible()
            lockConnectionLayout.makeGone()
            calibrationIntroLayout.makeGone()
            calibrationTestKeyLayout.makeGone()
            calibrationUnlockLayout.makeGone()
            calibrationCloseDoorLayout.makeGone()
            calibrationAutoTestLayout.makeGone()
        }
    }

    private fun showIntroStep() {
        with(binding) {
            calibrationIntroLayout.makeVisible()
            lockConnectionLayout.makeGone()
            calibrationTestKeyLayout.makeGone()
            calibrationLockLayout.makeGone()
            calibrationUnlockLayout.makeGone()
            calibrationCloseDoorLayout.makeGone()
            calibrationAutoTestLayout.makeGone()
        }
    }

    /**
     * The animation plays at 1.4 times normal speed, loops forever from frame 0, and starts 450 ms
     * after this call.
     */
    private fun startLockRipple(): Boolean {
        with(binding) {
            animationView.makeVisible()
            animationView.setAnimation("lock-ripple.json")
            animationView.speed = 1.4f
            animationView.setMinFrame(0)
            animationView.repeatCount = LOTTIE_ANIMATION_REPEAT_COUNT_INFINITE
            // Returns whether the delayed call was queued. After 450 ms it runs animationView.playAnimation().
            return Handler().postDelayed(
                {
                    // The lambda captured the binding object through with, so it reads the view
                    // without going through the throwing getter.
                    animationView.playAnimation()
                },
                450L
            )
        }
    }

    private fun showLockConnectionStep() = with(binding) {
        lockConnectionLayout.makeVisible()
        calibrationIntroLayout.makeGone()
        calibrationTestKeyLayout.makeGone()
        calibrationLockLayout.makeGone()
        calibrationUnlockLayout.makeGone()
        calibrationCloseDoorLayout.makeGone()
        calibrationAutoTestLayout.makeGone()
    }

    /**
     * Releasing the old player first keeps only one player alive per video view when a step is
     * shown again. seekTo(0, 0) and REPEAT_MODE_ALL start the clip from the beginning and loop it.
     */
    private fun initTestKeyPlayer() {
        exoPlayerTestKey?.release()
        exoPlayerTestKey = SimpleExoPlayer.Builder(requireContext()).build()
        with(binding.videoPlayerTestKey) {
            player = exoPlayerTestKey
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }

        exoPlayerTestKey?.playWhenReady = true
        exoPlayerTestKey?.seekTo(0, 0)
        exoPlayerTestKey?.repeatMode = Player.REPEAT_MODE_ALL

        val mediaSource = createRawMediaSource(R.raw.swedish_door_lock)

        exoPlayerTestKey?.playWhenReady = true
        // prepare with resetPosition true and resetState false starts from the beginning, and with
        // playWhenReady set, playback begins once the clip is ready.
        exoPlayerTestKey?.prepare(mediaSource, true, false)
    }

    /**
     * This follows the same release, rebuild, loop and prepare sequence as initTestKeyPlayer, with
     * the lock-step video.
     */
    private fun initLockPlayer() {
        exoPlayerLock?.release()
        exoPlayerLock = SimpleExoPlayer.Builder(requireContext()).build()
        with(binding.videoPlayerLock) {
            player = exoPlayerLock
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
        exoPlayerLock?.playWhenReady = true
        exoPlayerLock?.seekTo(0, 0)
        exoPlayerLock?.repeatMode = Player.REPEAT_MODE_ALL
        val mediaSource = createRawMediaSource(R.raw.lock_calibration)
        exoPlayerLock?.playWhenReady = true
        exoPlayerLock?.prepare(mediaSource, true, false)
    }

    /**
     * This follows the same sequence as initTestKeyPlayer, with the unlock-step video.
     */
    private fun initUnlockPlayer() {
        exoPlayerUnlock?.release()
        exoPlayerUnlock = SimpleExoPlayer.Builder(requireContext()).build()
        with(binding.videoPlayerUnlock) {
            player = exoPlayerUnlock
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
        exoPlayerUnlock?.playWhenReady = true
        exoPlayerUnlock?.seekTo(0, 0)
        exoPlayerUnlock?.repeatMode = Player.REPEAT_MODE_ALL
        val mediaSource = createRawMediaSource(R.raw.unlock_calibration)
        exoPlayerUnlock?.playWhenReady = true
        exoPlayerUnlock?.prepare(mediaSource, true, false)
    }

    /**
     * This follows the same sequence as initTestKeyPlayer, with the close-door video.
     */
    private fun initCloseDoorPlayer() {
        exoPlayerCloseDoor?.release()
        exoPlayerCloseDoor = SimpleExoPlayer.Builder(requireContext()).build()
        with(binding.videoPlayerCloseDoor) {
            player = exoPlayerCloseDoor
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
        exoPlayerCloseDoor?.playWhenReady = true
        exoPlayerCloseDoor?.seekTo(0, 0)
        exoPlayerCloseDoor?.repeatMode = Player.REPEAT_MODE_ALL
        val mediaSource = createRawMediaSource(R.raw.door_closing)
        exoPlayerCloseDoor?.playWhenReady = true
        exoPlayerCloseDoor?.prepare(mediaSource, true, false)
    }

    private fun createRawMediaSource(@RawRes id: Int): MediaSource {
        // The data source is opened here so that its uri is set, since it has none before open.
        // It is closed once the uri is read; the factory hands this instance to the player to open.
        val rawResourceDataSource = RawResourceDataSource(requireContext()).apply {
            open(DataSpec(RawResourceDataSource.buildRawResourceUri(id)))
        }
        // This is reached only after open has succeeded for the raw resource, which is when the
        // data source reports a uri.
        val uri = rawResourceDataSource.uri!!
        rawResourceDataSource.close()
        return ProgressiveMediaSource.Factory { rawResourceDataSource }.createMediaSource(
            uri
        )
    }

    companion object {
        /**
         * The value -1 matches Lottie's infinite repeat count, so the ripple loops until the view
         * is hidden.
         */
        private const val LOTTIE_ANIMATION_REPEAT_COUNT_INFINITE = -1

        private const val SUPPORT_URL =
            "https://help.example/hc/en-gb/articles/get-in-touch"

        /**
         * These keys are read from this fragment's arguments. The lock id and split-plate keys are
         * also written into bundles for the next destination.
         */
        private const val ARGS_SHARED_LOCK_ID = "arg_lock_id"
        private const val ARGS_SHARED_LOCK_SERIAL_NUMBER = "arg_lock_serial_number"
        private const val ARGS_SHARED_LOCK_IS_SPLIT_PLATE = "arg_is_lock_split_plate"

        private const val ARGS_ARG_IS_LOCK_PAIRED_WITH_HUB =
            "arg_is_lock_paired_with_hub"
        /**
         * This is the analytics event name, logged only on success when hub installation is
         * skipped.
         */
        private const val CALIBRATION_SUCCESS = "calibration_success"

        private const val ARGS_SHOULD_SKIP_HUB_INSTALLATION =
            "arg_should_skip_hub_installation"

        private const val ARGS_SHOULD_SHOW_DOOR_OPEN_ALERT_DIALOG =
            "arg_should_show_door_open_alert_dialog"
    }
}
