/*
 * Drives the lock-detection step of registering a lock over Bluetooth. Once permissions are
 * granted, each resume attaches to the serial number held by the shared registration view model
 * and starts a scan. When the lock is found, the UI switches to a found state and enables the
 * continue button. Lock operation states form a chain: the firmware version triggers a read of the
 * command list version, that triggers a read of the battery level, and the battery level shows the
 * lock as found, with each value stored in the shared model. The continue button asks the shared
 * model to register, and its Success state navigates to the firmware upgrade screen with the
 * lock's details. Scanning stops on pause, on view destruction and when the lock is found.
 */
package solvomex.features.installation.locks.glue.registration

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.fragment.findNavController
import app.result.FeatureFailure as Failure
import app.binding.LockRegistrationBinding
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.gluetooth.sdk.core.extensions.stripStatePrefix
import fennezo.gluetooth.sdk.domain.GlueHardware
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import fennezo.solvomex.R
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.android.getAllPermissions
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.extensions.normalizeVersion
import solvomex.features.properties.PropertyUiModel

class LockRegistrationFragment : BaseFragment() {

  /**
   * Assigned only in registerLock, which runs in onResume after permission is granted.
   * onIsInRangeChanged reads it, so a range event that arrives before the first registerLock
   * throws UninitializedPropertyAccessException.
   */
  lateinit var serialNumber: String

  private var _binding: LockRegistrationBinding? = null

  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws
   * NullPointerException because _binding is null.
   */
  private val binding get() = _binding!!

  // Shared with the hosting activity
  private val lockRegistrationViewModel: LockRegistrationViewModel by lazy {
    getSharedViewModel<LockRegistrationViewModel>()
  }

  private val lockOperatorRegistrationViewModel: LockOperatorRegistrationViewModel by viewModel()

  /**
   * Set only by the permission callback. It gates attaching and scanning in onResume and stopping
   * in onPause and onDestroyView, so without a grant the scanner is never started or stopped here.
   */
  private var permissionsGranted = false

  /**
   * Despite its name, it records whether the found state is currently shown for V0 locks. Repeated
   * identical range values therefore do not rerun the animations and analytics events.
   */
  private var isScanning = false

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    bundle: Bundle?
  ): View {
    _binding = LockRegistrationBinding.inflate(inflater)
    return binding.rootView
  }

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    observe(lockOperatorRegistrationViewModel.connectionState, ::onConnectionStateChanged)
    observe(lockOperatorRegistrationViewModel.lockOperationState, ::onOperationStateChanged)
    observe(lockOperatorRegistrationViewModel.detachSignal, ::onNavigateBack)
    observe(lockRegistrationViewModel.getRegistrationState(), ::onLockRegistrationStateChanged)
    observe(lockOperatorRegistrationViewModel.lockFoundSubject, ::onIsInRangeChanged)
    observe(lockRegistrationViewModel.failure, ::onFailureOccurred)
  }

  override fun onViewCreated(
    view: View,
    bundle: Bundle?
  ) {
    super.onViewCreated(view, bundle)
    setupView()
    // The screen starts in the searching state: dimmed image, visible progress bar and a disabled
    // continue button.
    showLookingForLock()
    // The callback only sets the flag. onResume reads it, so attaching and scanning begin on a
    // resume that follows the grant.
    requestPermissionsWithSnackbar(getAllPermissions(),
      binding.backgroundLayout,
      R.string.permission_rationale_lock_message,
      R.string.all_permissions_denied_lock_feedback) { permissionsGranted = true }
  }

  override fun onResume() {
    super.onResume()
    if (permissionsGranted) {
      registerLock()
      // Posted rather than called directly, so the scan starts after the current main-thread work,
      // once attachToLock has been issued.
      Handler(Looper.getMainLooper()).post {
        lockOperatorRegistrationViewModel.startScanBLEDevices()
      }
    }
  }

  override fun onPause() {
    if (permissionsGranted) {
      // Stopping here pairs with the start in onResume, so each return to the foreground starts
      // one fresh scan.
      lockOperatorRegistrationViewModel.stopScanAndClearLogInfo()
    }
    super.onPause()
  }

  override fun onDestroyView() {
    if (permissionsGranted) {
      lockOperatorRegistrationViewModel.stopScanAndClearLogInfo()
    }
    super.onDestroyView()
    _binding = null
  }

  private fun setupView() {
    with(binding) {
      bindBackClick()
      bindHelpClick()
      resetContinueButton()
      hideLockImage()
    }
  }

  private fun hideLockImage() {
    show(
      getLockImageView()
    )
  }

  private fun resetContinueButton() {
    disableContinueButton()
  }

  private fun bindHelpClick() {
    binding.needHelpButton.setOnClickListener {
      openUrl("https://support.example/hc/en-gb/articles/360002596537-Get-in-touch")
    }
  }

  private fun onNavigateBack(unit: Unit?) {
    findNavController().navigateUp()
  }

  private fun bindBackClick() {
    binding.backButton.setOnClickListener { handleBackPress() }
  }

  private fun registerLock() {
    // The shared model must already hold a serial number; if it is null, the !! throws.
    val serialNumber = lockRegistrationViewModel.getLockRegistrationUiModel().lockSerialNumber!!
    lockOperatorRegistrationViewModel.attachToLock(serialNumber)
    this.serialNumber = serialNumber
  }

  private fun onConnectionStateChanged(state: DeviceConnectionState?) {
    if (state is DeviceConnectionState.CONNECTED) {
      Logger.log("CONNECTED")
    }
  }

  private fun onOperationStateChanged(state: LockOperationState?) {
    state?.run {
      Logger.log("LockOperationState: ${toString().stripStatePrefix()}")
      // Each reply requests the next read. Battery level is last, and it marks the lock as found
      // even for locks that never report range.
      if (this is LockOperationState.GetFirmwareVersion) {
        lockRegistrationViewModel.setFirmwareVersion(this.version.normalizeVersion())
        lockOperatorRegistrationViewModel.readCommandListVersion()
      } else if (this is LockOperationState.CommandListVersion) {
        lockRegistrationViewModel.setCommandListVersion(this.version)
        lockOperatorRegistrationViewModel.readBatteryLevel()
      } else if (this is LockOperationState.BatteryLevel) {
        lockRegistrationViewModel.setBatteryLevel(this.battery)
        showLockFound()
      }
    }

  }

  private fun onIsInRangeChanged(inRange: Boolean?) {
    val glueHardware = GlueHardware(serialNumber)
    // Only V0 locks react to the range signal. For example, the values true, true, false show the
    // found state once, then the searching state once, and a null value changes nothing.
    if (glueHardware.isLockV0) {
      when {
        inRange != null -> when (inRange) {
          true -> when {
            !isScanning -> {
              showLockFound()
              isScanning = true
            }
          }
          false -> when {
            isScanning -> {
              showLookingForLock()
              isScanning = false
            }
          }
        }
      }
    }
  }

  private fun onLockRegistrationStateChanged(state: UIState?) {
    if (state is UIState.Loading) {
      binding.continueButton.startLoading()
    } else if (state is UIState.Success) {
      binding.continueButton.enableButton()
      // The Success payload must be a LockUiModel; any other type throws ClassCastException.
      navigateToFirmwareUpgrade(state.data as PropertyUiModel.DoorUiModel.LockUiModel)
    }
  }

  private fun navigateToFirmwareUpgrade(lockUiModel: PropertyUiModel.DoorUiModel.LockUiModel) {
    findNavController().navigateSafely(R.id.toLockFirmwareUpgrade,
      Bundle().apply {
        putString("arg_lock_id", lockUiModel.id)
        putString("arg_lock_serial_number", lockUiModel.serialNumber)
        // Null firmware versions are passed as empty strings, so the receiving screen always gets
        // a non-null argument.
        putString("arg_lock_firmware_version", lockUiModel.firmwareVersion.orEmpty())
        putString("arg_lock_available_firmware_version",
          lockUiModel.availableFirmwareVersion.orEmpty())
      },
      null,
      null)
    analytics.trackEvent(
      "lock_app_setup_completed",
      mapOf(
        "lock_type" to lockUiModel.type.toString(),
        "lock_id" to lockUiModel.id,
        "lock_serial_number" to lockUiModel.serialNumber
      )
    )
  }

  private fun enableContinueButton() {
    binding.continueButton.enableButton()
    // The listener is reattached on every enable. Each tap asks the shared model to register,
    // which drives the Loading and Success states above.
    binding.continueButton.setButtonListener { lockRegistrationViewModel.registerLock() }
  }

  private fun disableContinueButton() {
    binding.continueButton.disableButton()
  }

  override fun onFailureOccurred(failure: Failure?) {
    super.onFailureOccurred(failure)
    // After a failure, the continue button becomes usable again so the user can retry
    // registration.
    enableContinueButton()
  }

  private fun showLockFound() {
    with(binding) {
      // Scanning stops as soon as the lock is found. onResume starts it again through a fresh
      // attach.
      lockOperatorRegistrationViewModel.stopScanAndClearLogInfo()
      // Fades the image to full opacity over 500 ms. showLookingForLock fades it back to 0.3
      // alpha.
      ObjectAnimator.ofFloat(getLockImageView(), "alpha", 1f).apply {
        duration = 500
        start()
      }
      show(this.tickImageView)
      hide(this.progressBar)
      enableContinueButton()
      headerLabel.text = getString(R.string.lock_found)
      hideAnimation()
      analytics.trackEvent("lock_found")
    }
  }

  private fun showLookingForLock() {
    with(binding) {
      ObjectAnimator.ofFloat(getLockImageView(),
        "alpha",
        0.3f).apply {
        duration = 500
        start()
      }
      hide(this.tickImageView)
      show(this.progressBar)
      disableContinueButton()
      headerLabel.text = getString(R.string.looking_for_lock)
      startScanAnimation()
      analytics.trackEvent("scanning_for_lock")
    }
  }

  private fun startScanAnimation(): Boolean {
    with(binding) {
      show(animationView)
      animationView.run {
        setAnimation(getLoadingAnimationName())
        speed = 1.4F
        setMinFrame(0)
        // A repeatCount of -1 keeps the loop running until hideAnimation hides the view.
        repeatCount = -1
      }

      // Playback starts ANIMATION_DELAY (450 ms) after setup. The returned Boolean is
      // postDelayed's result: true when the task was queued.
      return Handler(Looper.getMainLooper()).postDelayed({
        animationView?.playAnimation()
      }, ANIMATION_DELAY)
    }
  }

  private fun hideAnimation() {
    hide(binding.animationView)
  }

  private fun getLockImageView(): ImageView {
    val glueHardware = GlueHardware(
      lockRegistrationViewModel.getLockRegistrationUiModel().lockSerialNumber!!
    )
    // The serial number decides the hardware kind. Latches use latchImage and all others use
    // lockImage, matching the animation choice in getLoadingAnimationName.
    return if (glueHardware.isLatch) binding.latchImage else binding.lockImage
  }

  private fun getLoadingAnimationName(): String {
    val glueHardware = GlueHardware(
      lockRegistrationViewModel.getLockRegistrationUiModel().lockSerialNumber!!
    )
    return if (glueHardware.isLatch) "latch-loading.json" else "lock-loading.json"
  }

  companion object {
    private const val ANIMATION_DELAY = 450L
  }

}
