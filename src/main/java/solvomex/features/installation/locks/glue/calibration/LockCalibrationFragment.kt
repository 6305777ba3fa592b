/*
 * Runs a lock calibration screen, driven by two view-model streams. Each resume resets the screen
 * to the connection layout with a ripple animation and asks for permissions. Once they are
 * granted, it attaches to the lock, builds two looping instruction videos and, after one second,
 * offers the continue button. Continue either ends at once for hardware whose serial marks it as
 * V0, or starts calibration, whose operation states move the user from the locked step to the
 * unlocked step, then an automatic test, then success. Pausing or destroying the view stops the
 * scan, if one was requested, and stops or releases both players.
 */
package solvomex.features.installation.locks.glue.calibration

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics as AnalyticsUtil
import app.android.getAllPermissions
import app.binding.LockCalibrationBinding
import androidx.navigation.fragment.findNavController
import logging.log
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.invisible
import fennezo.common.presentation.extensions.show
import fennezo.gluetooth.sdk.domain.GlueHardware
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import fennezo.solvomex.R
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.MainActivity
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import com.google.android.exoplayer2.SimpleExoPlayer
class LockCalibrationFragment : BaseFragment() {

    /**
     * Assigned in onResume from the arguments. verifyHardwareConnection reads it, so that method
     * must not run before the first onResume.
     */
    lateinit var serialNumber: String

    /**
     * Set to true only inside the permission success callback. It makes onPause and onDestroyView
     * call stopScanAndClearLogInfo only after attachToLock has been requested.
     */
    private var connectionRequested: Boolean = false

    private val viewModel: LockCalibrationViewModel by viewModel()

    private var _binding: LockCalibrationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window the getter throws,
     * which is why the delayed callback in onResume checks _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Built in the setup video player methods after permissions are granted. onPause stops them
     * and onDestroyView releases them.
     */
    private lateinit var exoPlayerUnlock: SimpleExoPlayer
    private lateinit var exoPlayerLock: SimpleExoPlayer

    /**
     * The three continue actions only forward to the view model. Their outcome comes back as a new
     * lockOperationState, which onCalibrationStateChanged handles.
     */
    private fun continueLockCalibration() {
        viewModel.calibratePositionLocked()
    }

    private fun continueUnlockCalibration() {
        viewModel.calibratePositionUnlocked()
    }

    private fun continueWithUnlockedSet() {
        viewModel.calibrationAutoTest()
    }

    private fun hideContinueButton() {
        binding.continueButton.hide()
    }

    private fun hideContinueLockButton() {
        binding.lockPositionButton.hide()
    }

    private fun hideContinueUnlockButton() {
        binding.unlockPositionButton.hide()
    }

    /**
     * Called from showConnectedLayout and again on CalibrationError, so the same button both
     * starts calibration and retries it. Each call replaces the listener, so only one handler is
     * active.
     */
    private fun enableContinueButton() {
        binding.continueButton.show()
        binding.continueButton.enableButton()
        binding.continueButton.setButtonListener {
            binding.continueButton.enableButton()
            verifyHardwareConnection()
        }
    }

    /**
     * Shown when the device reports CONNECTED and after any calibration error. A tap records the
     * locked position through the view model.
     */
    private fun enableContinueLockButton() {
        binding.lockPositionButton.show()
        binding.lockPositionButton.enableButton()
        binding.lockPositionButton.setButtonListener {
            binding.lockPositionButton.enableButton()
            continueLockCalibration()
        }
    }

    /**
     * The unlocked-position counterpart of enableContinueLockButton, with the same triggers.
     */
    private fun enableContinueUnlockButton() {
        binding.unlockPositionButton.show()
        binding.unlockPositionButton.enableButton()
        binding.unlockPositionButton.setButtonListener {
            binding.unlockPositionButton.enableButton()
            continueUnlockCalibration()
        }
    }

    /**
     * Each of the three layouts has its own back button. All of them ask for confirmation before
     * leaving.
     */
    private fun setupMainButtons() {
        binding.back.setOnClickListener { showExitDialog() }
        binding.backUnlock.setOnClickListener { showExitDialog() }
        binding.backLock.setOnClickListener { showExitDialog() }
    }

    /**
     * Run on every resume, so the buttons start hidden. They reappear through connection-state
     * updates or the delayed connected layout.
     */
    private fun hideAllButtons() {
        hideContinueButton()
        hideContinueUnlockButton()
        hideContinueLockButton()
    }

    private fun setupHelpLinks() {
        binding.needHelpButton.setOnClickListener {
            openUrl("https://help.example/contact")
        }
        binding.needHelpButtonUnlock.setOnClickListener {
            openUrl("https://help.example/contact")
        }
        binding.needHelpButtonLock.setOnClickListener {
            openUrl("https://help.example/contact")
        }
    }

    private fun setupViews() {
        setupMainButtons()
        setupHelpLinks()
        hideAllButtons()
    }

    /**
     * The skip flag chooses the exit path. With arg_should_skip_hub_installation = 1, the fragment
     * shows a snackbar, tracks calibration_success and goes back. With 0 or a missing argument, it
     * navigates to the installation-success destination instead.
     */
    private fun onCalibrationSuccess() {
        val shouldOnboardingContinue = shouldSkipHubInstallation()
        if (shouldOnboardingContinue) {
            (activity as MainActivity?)?.showSuccessSnackbar(getString(R.string.snackbar_message_lock_calibration_success))
            AnalyticsUtil.track(baseActivity, "calibration_success")
            handleBackPress()
        } else if (!shouldOnboardingContinue) {
            navigateToHubInstallation()
        }
    }

    private fun navigateToHubInstallation() {
        val bundle = Bundle()
        // The lock id argument must be present, or the non-null assertion throws before
        // navigation.
        val locId = arguments?.getString("arg_lock_id")!!
        bundle.putString("arg_lock_id", locId)
        navigateSafely(findNavController(), R.id.toLockInstallationSetupSuccessful, bundle, null, null)
    }

    /**
     * Maps operation states to steps. A null state and any state not listed are ignored, so only
     * these five cases change the screen.
     */
    private fun onCalibrationStateChanged(state: LockOperationState?) {
        state?.let { lockOperationState ->
            when (lockOperationState) {
                is LockOperationState.CalibrationStart -> {
                    log("CalibrationStart")
                    showLockCalibrationLayout()
                }
                is LockOperationState.CalibrationSetLocked -> {
                    log("CalibrationSetLocked")
                    showUnlockCalibrationLayout()
                }
                is LockOperationState.CalibrationSetUnlocked -> {
                    log("CalibrationSetUnlocked")
                    // The unlocked position being accepted starts the automatic test without
                    // further user input.
                    continueWithUnlockedSet()
                }
                is LockOperationState.CalibrationNetworkTest -> {
                    log("CalibrationNetworkTest")
                    // Reaching the network test state counts as calibration success for this
                    // screen.
                    onCalibrationSuccess()
                }
                is LockOperationState.CalibrationError -> {
                    log("CalibrationError")
                    // A missing localized message is shown as an empty string. All three buttons
                    // are then re-enabled so the user can retry from whichever step is on screen.
                    showMessage(lockOperationState.exception.localizedMessage.orEmpty())
                    enableContinueButton()
                    enableContinueLockButton()
                    enableContinueUnlockButton()
                }
                else -> {
                    /* Ignore */
                }
            }
        }
    }

    /**
     * Only the two position buttons follow the connection state; the continue button is left as it
     * is. Any state other than CONNECTED, including a disconnect mid-calibration, hides them until
     * the device reconnects.
     */
    private fun onConnectionStateChanged(conState: DeviceConnectionState?) {
        conState?.let { connectionState ->
            when (connectionState) {
                is DeviceConnectionState.CONNECTED -> {
                    enableContinueLockButton()
                    enableContinueUnlockButton()
                }
                else -> {
                    hideContinueLockButton()
                    hideContinueUnlockButton()
                }
            }
        }
    }
    private fun shouldSkipHubInstallation(): Boolean {
        // Missing arguments make the comparison null == 1, which is false. A missing key reads as
        // 0. Either way the result is navigation to hub installation.
        return arguments?.getInt("arg_should_skip_hub_installation", 0) == 1
    }

    // region Dialogs
    private fun showExitDialog() {
        // Yes leaves through handleBackPress. Cancel only dismisses the dialog.
        AlertDialogBuilder(requireActivity()).apply {
            setTitle(getString(R.string.exit_calibration_title))
            setMessage(getString(R.string.exit_calibration_message))
            setPositiveButton(getString(R.string.yes)) { _, _ ->
                handleBackPress()
            }
            setNegativeButton(getString(R.string.cancel)) { _, _ -> }
        }.create().show()
    }
    // endregion

    private fun showLockCalibrationLayout() {
        binding.calibrationLockLayout.show()
        binding.lockConnectionLayout.hide()
        binding.calibrationUnlockLayout.hide()
    }

    /**
     * The layout helpers each show one of the three layouts and hide the other two, so exactly one
     * step is visible at a time.
     */
    private fun showUnlockCalibrationLayout() {
        binding.run {
            calibrationUnlockLayout.show()
            calibrationLockLayout.hide()
            lockConnectionLayout.hide()
        }
    }

    /**
     * Triggered by the one-second timer in onResume rather than by connectionState. It swaps the
     * spinner for the tick and makes the continue button available.
     */
    private fun showConnectedLayout() {
        binding.tickImageView.show()
        binding.progressBar.invisible()
        enableContinueButton()
        binding.headerLabel.text = getString(R.string.lock_connected)

        // showAnimationView sets the ripple view invisible, which hides the trying-to-connect
        // ripple.
        showAnimationView()
    }

    private fun showTryingToConnect(): Boolean {
        binding.run {
            tickImageView.invisible()
            progressBar.show()
            hideContinueButton()

            headerLabel.text = getString(R.string.trying_to_connect)
        }

        // Returns the result of postDelayed, which is true when the play action was queued on the
        // main looper.
        return startRippleAnimation()
    }

    private fun showLockConnectionLayout() {
        binding.run {
            lockConnectionLayout.show()
            calibrationLockLayout.hide()
            calibrationUnlockLayout.hide()
        }
    }

    private fun verifyHardwareConnection() {
        val isV0 = GlueHardware(serialNumber).isLockV0
        if (isV0) {
            onCalibrationSuccess()
        } else {
            viewModel.startCalibration()
        }
    }

    /**
     * Loads the ripple animation, plays it at 1.4 times speed from frame 0 and repeats it forever.
     * Playback starts only after LOCK_ANIMATION_DELAY_AFTER, which is 450 ms, on the main thread.
     */
    private fun startRippleAnimation(): Boolean {
        binding.run {
            animationView.show()
            animationView.setAnimation("lock-ripple.json")
            animationView.speed = 1.4f
            animationView.setMinFrame(0)
            animationView.repeatCount = ValueAnimator.INFINITE

            return Handler(Looper.getMainLooper()).postDelayed(
                {
                    animationView.playAnimation()
                },
                LOCK_ANIMATION_DELAY_AFTER
            )
        }
    }

    private fun showAnimationView() {
        binding.animationView.invisible()
    }

    /**
     * Opens the raw resource only to read back its uri for the media source, then closes it; the
     * factory returns that same data source, which the player opens again.
     */
    private fun createRawMediaSource(rawResId: Int): MediaSource {
        val dataSource = RawResourceDataSource(requireContext())
        val dataSpec = DataSpec(RawResourceDataSource.buildRawResourceUri(rawResId))
        dataSource.open(dataSpec)
        val uri = dataSource.uri!!
        dataSource.close()

        val dataSourceFactory = DataSource.Factory {
            dataSource
        }

        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
    }

    /**
     * onResume can run this many times, for example after each pause. Any earlier player is
     * released first, so each view keeps a single live player.
     */
    private fun setupUnlockVideoPlayer() {
        if (::exoPlayerUnlock.isInitialized) exoPlayerUnlock.release()
        exoPlayerUnlock = SimpleExoPlayer.Builder(requireContext()).build()
        binding.videoPlayerUnlock.player = exoPlayerUnlock
        binding.videoPlayerUnlock.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        exoPlayerUnlock.setPlayWhenReady(true)
        exoPlayerUnlock.seekTo(0, 0)
        // Repeat all
        exoPlayerUnlock.setRepeatMode(2)

        val mediaSource = createRawMediaSource(R.raw.unlocking)

        exoPlayerUnlock.setPlayWhenReady(true)
        // The two flags reset the playback position and keep the player's other state.
        exoPlayerUnlock.prepare(mediaSource, true, false)
    }

    private fun setupLockVideoPlayer() {
        if (::exoPlayerLock.isInitialized) exoPlayerLock.release()
        exoPlayerLock = SimpleExoPlayer.Builder(requireContext()).build()
        binding.videoPlayerLock.player = exoPlayerLock
        binding.videoPlayerLock.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        exoPlayerLock.setPlayWhenReady(true)
        exoPlayerLock.seekTo(0, 0)
        // Repeat all
        exoPlayerLock.setRepeatMode(2)

        val mediaSource = createRawMediaSource(R.raw.locking)
        exoPlayerLock.setPlayWhenReady(true)
        exoPlayerLock.prepare(mediaSource, true, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent container. The root view is returned as the fragment's view.
        _binding = LockCalibrationBinding.inflate(inflater)
        return binding.rootView
    }

    /**
     * Both observers are registered once per fragment instance, before any view exists. Connection
     * state toggles the position buttons, and operation state moves through the calibration steps.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observe(viewModel.connectionState, ::onConnectionStateChanged)
        observe(viewModel.lockOperationState, ::onCalibrationStateChanged)
    }

    /**
     * The scan is stopped and both players released before the binding is cleared.
     */
    override fun onDestroyView() {
        if (connectionRequested) {
            viewModel.stopScanAndClearLogInfo()
        }
        exoPlayerLock.release()
        exoPlayerUnlock.release()

        super.onDestroyView()
        _binding = null
    }

    /**
     * Together with onResume, this means that returning to the screen restarts the whole
     * connection flow from the first layout.
     */
    override fun onPause() {
        if (connectionRequested) {
            viewModel.stopScanAndClearLogInfo()
        }

        exoPlayerLock.stop()
        exoPlayerUnlock.stop()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Every resume resets the listeners and buttons, then shows the connection layout in its
        // trying-to-connect state.
        setupViews()

        showLockConnectionLayout()
        showTryingToConnect()

        // The default is an empty string, so the non-null assertion throws only when the fragment
        // has no arguments at all.
        serialNumber = arguments?.getString("arg_lock_serial_number", "")!!

        val allPermissions = getAllPermissions()

        // On success, the fragment marks the connection as requested, attaches to the lock by id
        // and serial number, and builds both video players. It then schedules the connected
        // layout.
        requestPermissionsWithSnackbar(
                onSuccess = {
                    connectionRequested = true
                    val lockId = arguments?.getString("arg_lock_id", "")!!
                    viewModel.attachToLock(lockId, serialNumber)
                    setupLockVideoPlayer()
                    setupUnlockVideoPlayer()

                    Handler(Looper.getMainLooper()).postDelayed(
                            {
                                // The callback can run after the view is destroyed. The null check
                                // skips it in that case instead of throwing from the binding
                                // getter.
                                if (_binding != null) showConnectedLayout()
                            },
                            1000L
                    )
                },
                snackBarContainer = binding.backgroundLayout,
                rationaleRes = R.string.permission_rationale_lock_message,
                deniedRes = R.string.all_permissions_denied_lock_feedback,
                requiredPermissions = allPermissions
        )
    }

    companion object {
        /**
         * Time in milliseconds between configuring the ripple animation and starting it.
         */
        private const val LOCK_ANIMATION_DELAY_AFTER = 450L
    }
}
