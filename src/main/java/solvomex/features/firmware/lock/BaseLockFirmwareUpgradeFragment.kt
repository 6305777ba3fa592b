/*
 * Drives a lock firmware upgrade screen through fetching firmware details, downloading and
 * validating the file, then flashing it to the lock over Bluetooth. Two view models split the
 * work: firmwareUpgradeViewModel fetches, downloads and validates, and operatorViewModel scans
 * for, attaches to and upgrades the lock. Their observed states chain each step: details success
 * starts the download, download completion starts validation, and validation success shows the
 * upgrade button. Scanning runs only after permissions are granted, starting in onResume and
 * stopping in onPause and onDestroyView. Subclasses decide what success, unavailability and
 * firmware fetch, download or validation failures lead to.
 */
package solvomex.features.firmware.lock

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import app.result.FeatureFailure as Failure
import app.binding.FragmentLockFirmwareUpgradeBinding
import lock.FirmwareDownloadFailure
import lock.FirmwareGetFailure
import lock.FirmwareValidateFailure
import logging.Logger
import app.state.BluetoothStateMonitor
import app.state.GpsStateMonitor
import app.android.getAllPermissions
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.common.presentation.framework.UIState
import fennezo.gluetooth.sdk.domain.GlueHardware
import fennezo.gluetooth.sdk.domain.exceptions.GluetoothException
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState
import fennezo.solvomex.R
import no.nordicsemi.android.dfu.DfuServiceInitiator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import solvomex.core.framework.BaseFragment

@Suppress("TooManyFunctions")
abstract class BaseLockFirmwareUpgradeFragment : BaseFragment() {

    /**
     * Fetches firmware details, downloads and validates the file, and supplies its path to the
     * upgrade.
     */
    private val firmwareUpgradeViewModel: LockFirmwareUpgradeViewModel by viewModel()
    /**
     * Scans for the lock, attaches to it, runs the upgrade and publishes connection, lock-found
     * and operation states.
     */
    private val operatorViewModel: LockOperatorFirmwareUpgradeViewModel by viewModel()
    private val bluetoothStateMonitor: BluetoothStateMonitor by inject()
    private val gpsStateMonitor: GpsStateMonitor by inject()

    private var _binding: FragmentLockFirmwareUpgradeBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Set only inside the permission callback in onViewCreated; it gates the scan start and stop
     * calls in onResume, onPause and onDestroyView.
     */
    private var permissionsGranted = false
    /**
     * Last lock-found value from the scanner, reused by showReadyToUpgrade to enable or disable
     * the upgrade button.
     */
    private var scannerEnabled = false
    /**
     * Set to true in startUpgrade and never reset here, so after the first attempt scanner results
     * no longer toggle the button, retries included.
     */
    private var upgradeStarted = false
    /**
     * Assigned in onResume only when permissions are granted; the DFU finish and problem handlers
     * read it, so those states must arrive after that assignment.
     */
    private lateinit var serialNumber: String

    /**
     * Called once the lock reports the upgrade finished.
     */
    abstract fun onUpgradeSuccess()
    /**
     * Called from onViewCreated when the lock type is unsupported or no newer firmware is offered.
     */
    abstract fun onUpgradeUnavailable()
    /**
     * Receives only firmware get, download or validate failures, after the downloads are cleared.
     */
    abstract fun handleFailure(failure: Failure)

    /**
     * Makes the progress-shown event fire once per upgrade run; cleared on finish or problem so a
     * retry reports it again.
     */
    private var progressShown = false

    /**
     * Initialize the views.
     */
    private fun initializeViews() {
        // The first attempt and a retry both go through startUpgrade.
        binding.lockFirmwareUpgradeViewLayout.setListeners(
            onUpgrade = {
                Logger.debug("Upgrade started")
                startUpgrade()
            },
            onRetryUpgrade = {
                Logger.debug("Upgrade retried")
                startUpgrade()
            }
        )
    }

    private fun isUpgradeAvailable(): Boolean {
        val availableFirmwareVersion = requireArguments().getString(ARG_LOCK_FIRMWARE_AVAILABLE_VERSION)
        val currentFirmwareVersion = requireArguments().getString(ARG_LOCK_FIRMWARE_VERSION)

        // True only when both versions are present and differ. For example, current "2.0" and
        // available "2.1" gives true; equal versions, or either one null or empty, gives false.
        return !(availableFirmwareVersion.isNullOrEmpty() || currentFirmwareVersion.isNullOrEmpty() ||
            currentFirmwareVersion == availableFirmwareVersion)
    }

    private fun onConnectionStateChanged(connectionState: DeviceConnectionState?) {
        when (connectionState) {
            is DeviceConnectionState.CONNECTED -> Logger.debug("Connected")
            else -> {}
        }
    }

    private fun onFirmwareUpgradeDetailsChanged(state: UIState?) {
        // Throws on a null state; only Success acts, and other states are ignored here.
        val uiState = state!!
        if (uiState is UIState.Success) {
            showUpgradeDetails(uiState.data as LockFirmwareUpgradeUiModel)
            // A successful details fetch starts the download at once.
            firmwareUpgradeViewModel.startDownload()
        }
    }

    @Suppress("MagicNumber")
    private fun onFirmwareUpgradeDownloadChanged(
        downloadState: LockFirmwareUpgradeViewModel.DownloadState?
    ) {
        // A null state throws here; progress is only logged, not shown.
        if (downloadState!! is LockFirmwareUpgradeViewModel.DownloadState.DownloadStarted) {
            Logger.debug("Download started")
            binding.progressBarMessage.text = getString(R.string.downloading_update)
        } else if (downloadState is LockFirmwareUpgradeViewModel.DownloadState.DownloadProgress) {
            Logger.debug("Download progress ${downloadState.progress}%")
        } else if (downloadState is LockFirmwareUpgradeViewModel.DownloadState.DownloadCompleted) {
            Logger.debug("Download completed")
            binding.progressBarMessage.text = getString(R.string.validating_update)
            // A finished download is handed straight to validation, whose success ends up in
            // onFirmwareUpgradeValidationChanged.
            firmwareUpgradeViewModel.validateFirmwareUpgrade()
        }
    }

    private fun onFirmwareUpgradeValidationChanged(
        validationState: LockFirmwareUpgradeViewModel.ValidationState?
    ) {
        if (validationState!! is LockFirmwareUpgradeViewModel.ValidationState.ValidationSuccess) {
            Logger.debug("Validation success")
            // Swaps the checking view for the ready-to-upgrade view; other validation states do
            // nothing here.
            hideCheckingForUpdates()
            showReadyToUpgrade()
        }
    }

    @Suppress("MagicNumber", "ComplexMethod", "NestedBlockDepth")
    private fun onLockFirmwareUpgradeStateChanged(lockOperationState: LockOperationState?) {
        lockOperationState?.let {
            // Logs a short state name, for example "DFULockFound" from a default toString of the
            // form package.LockOperationState$DFULockFound@hash.
            Logger.info(extractStateName(it.toString()))
            when (it) {
                is LockOperationState.DFUEntered -> {
                    binding.lockFirmwareUpgradeViewLayout.setProgressMessage(getString(R.string.dfu_updating))
                    binding.lockFirmwareUpgradeViewLayout.setProgressEstimation(getString(R.string.dfu_estimating_progress))

                    baseActivity.trackEvent("dfu_entered")
                }
                is LockOperationState.DFULookingForLock -> {
                    baseActivity.trackEvent("dfu_looking_for_lock")
                }
                is LockOperationState.DFULockFound -> {
                    baseActivity.trackEvent("dfu_lock_found")
                }
                is LockOperationState.DFUProgress -> {
                    if (!progressShown) {
                        baseActivity.trackEvent("firmware_update_progress_shown")
                        progressShown = true
                    }
                    // The same percentage feeds both the text and the bar.
                    binding.lockFirmwareUpgradeViewLayout.setProgressEstimation(getString(R.string.dfu_upgrade_progress, it.percentage))
                    binding.lockFirmwareUpgradeViewLayout.setProgress(it.percentage)
                }
                is LockOperationState.DFUFinished -> {
                    progressShown = false
                    baseActivity.track(
                        "firmware_update_success",
                        mapOf(
                            "serial_number" to serialNumber,
                            "update_method" to "BLE",
                            "lock_type" to GlueHardware(serialNumber).type.toString(),
                        )
                    )
                    // Forces a full bar even if the last progress update was below 100.
                    binding.lockFirmwareUpgradeViewLayout.setProgress(100)
                    onUpgradeSuccess()
                }
                is LockOperationState.DFUProblem -> {
                    progressShown = false
                    baseActivity.track(
                        "firmware_update_failure",
                        mapOf(
                            "serial_number" to serialNumber,
                            "update_method" to "BLE",
                            "lock_type" to GlueHardware(serialNumber).type.toString(),
                            "failure_reason" to it.exception.localizedMessage
                        )
                    )
                    // Shows the error with a retry button, which calls startUpgrade again.
                    showError(it.exception)
                }
                else -> {}
            }
        }
    }

    private fun onLockScannerStateChanged(lockFound: Boolean?) {
        // A null value counts as lock not found.
        scannerEnabled = lockFound ?: false

        // Only update the upgrade view while no upgrade has been started
        if (!upgradeStarted && !upgradeStarted) {
            updateUpgradeView(scannerEnabled)
        }
    }

    private fun showUpgradeDetails(firmwareUpgradeModel: LockFirmwareUpgradeUiModel) {
        binding.lockFirmwareUpgradeViewLayout.setFirmwareVersion(
            getString(R.string.lock_firmware_upgrade_version, firmwareUpgradeModel.firmwareVersion)
        )
        binding.lockFirmwareUpgradeViewLayout.setEstimation(
            getString(R.string.estimated_time, firmwareUpgradeModel.estimatedTimeFormatted)
        )
        binding.lockFirmwareUpgradeViewLayout.setReleaseNotes(
            when (firmwareUpgradeModel.releaseNotes.isNullOrEmpty()) {
                true -> getString(R.string.lock_firmware_upgrade_release_notes)
                false -> firmwareUpgradeModel.releaseNotes!!
            }
        )
        binding.lockFirmwareUpgradeViewLayout.setSize(firmwareUpgradeModel.sizeFormatted.orEmpty())
    }

    private fun canUpgrade(): Boolean {
        // The lock type check runs first, so version arguments only matter for supported locks.
        return isSupportedLock() && isUpgradeAvailable()
    }

    private fun showCheckingForUpdates() {
        binding.checkingForUpdatesLayout.show()
    }

    private fun hideCheckingForUpdates() {
        binding.checkingForUpdatesLayout.hide()
    }

    private fun showError(throwable: GluetoothException) {
        binding.lockFirmwareUpgradeViewLayout.setInfoText(getString(R.string.lock_firmware_upgrade_ble))
        binding.lockFirmwareUpgradeViewLayout.showInfoAnimated()
        binding.lockFirmwareUpgradeViewLayout.hideUpgradeButton()
        binding.lockFirmwareUpgradeViewLayout.showProgressLayout()
        // Expects the exception to carry a localized message.
        binding.lockFirmwareUpgradeViewLayout.showError(throwable.localizedMessage!!)
        binding.lockFirmwareUpgradeViewLayout.showRetryButton()
    }

    @Suppress("MagicNumber")
    private fun resetProgress() {
        // Returns the layout to a zero-progress state and swaps the retry button for the progress
        // view before each attempt.
        binding.lockFirmwareUpgradeViewLayout.let {
            it.hideUpgradeButton()
            it.showProgress()
            it.showProgressLayout()
            it.setProgress(0)
            it.setProgressMessage("Upgrading the lock..")
            it.setProgressEstimation("Estimating time remaining..")
            it.hideRetryButton()
            it.setInfoText(getString(R.string.lock_firmware_upgrade_ble))
            it.showInfoAnimated()
        }
    }

    private fun showReadyToUpgrade() {
        with(binding.lockFirmwareUpgradeViewLayout) {
            show()
            hideHeader()
            hideInfo()
            hideProgressLayout()
            showUpgradeButton()
            hideRetryButton()
            // A zero delay makes the out-of-range info appear without the default wait used for
            // scanner updates.
            updateUpgradeView(scannerEnabled, 0)
        }
    }

    private fun startUpgrade() {
        // Set before the upgrade call so scanner callbacks stop changing the button once flashing
        // begins.
        upgradeStarted = true
        resetProgress()
        // Relies on validation having succeeded, since the button is only shown after that.
        operatorViewModel.upgradeLockFirmware(firmwareUpgradeViewModel.getFilePath())
    }

    private fun fetchLockId() {
        // Starts the details request; the result arrives through stateEvents.
        firmwareUpgradeViewModel.getFirmwareUpgradeDetails(requireArguments().getString(ARG_LOCK_ID)!!)
    }

    private fun isSupportedLock(): Boolean {
        // Uses arguments? here, so a missing bundle counts as unsupported rather than throwing.
        val serialNumber = arguments?.getString(ARG_LOCK_SERIAL_NUMBER, null)

        if (serialNumber.isNullOrEmpty()) {
            return false
        }

        // Supported means a serial number that GlueHardware reports as a V3 lock or a latch.
        return GlueHardware(serialNumber).isLockV3 || GlueHardware(serialNumber).isLatch
    }

    /**
     * Found hides the info and enables the button; not found shows the out-of-range text after the
     * given delay and disables the button.
     */
    private fun updateUpgradeView(lockFound: Boolean, delay: Long = 500) {
        if (lockFound) {
            binding.lockFirmwareUpgradeViewLayout.hideInfo()
            binding.lockFirmwareUpgradeViewLayout.setEnableUpgradeButton(true)
        } else {
            binding.lockFirmwareUpgradeViewLayout.setInfoText(getString(R.string.out_of_range))
            binding.lockFirmwareUpgradeViewLayout.showInfoAnimated(delay)
            binding.lockFirmwareUpgradeViewLayout.setEnableUpgradeButton(false)
        }
    }

    private fun extractStateName(it: String) =
        it.replace("fennezo.gluetooth.sdk.domain.features.lock.LockOperationState$", "").split("@")[0]

    fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun onDestroyView() {
        // Undoes the keep-screen-on flag added in onViewCreated.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (permissionsGranted) {
            // Scanning is stopped before super and before the binding is cleared.
            operatorViewModel.stopScanAndClearLogInfo()
        }
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        if (permissionsGranted) {
            operatorViewModel.stopScanAndClearLogInfo()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (permissionsGranted) {
            // Throws if the serial number or lock id argument is missing.
            serialNumber = requireArguments().getString(ARG_LOCK_SERIAL_NUMBER)!!
            operatorViewModel.attachToLock(requireArguments().getString(ARG_LOCK_ID)!!, serialNumber)
            // Posting defers the scan start to a later main-loop message, after onResume returns.
            Handler(Looper.getMainLooper()).post { operatorViewModel.startScanBLEDevices() }
        }
    }

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViews()
        // Stays visible until validation succeeds.
        showCheckingForUpdates()

        // Keep the screen on while this screen is shown.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        bluetoothStateMonitor.register(
            object : BluetoothStateMonitor.BluetoothListener {
                override fun onTurnedOff() {
                    Logger.info("BT was turned OFF")
                }

                override fun onTurnedOn() {
                    Logger.info("BT was turned ON")
                    // Scanning restarts whenever Bluetooth comes back on, whatever the permission
                    // state.
                    operatorViewModel.startScanBLEDevices()
                }
            }
        )

        gpsStateMonitor.register(
            object : GpsStateMonitor.GpsListener {
                override fun onDisabled() {
                    Logger.info("GPS was turned OFF")
                }

                override fun onEnabled() {
                    Logger.info("GPS was turned ON")
                    // Scanning restarts whenever location comes back on, also without the
                    // permission check.
                    operatorViewModel.startScanBLEDevices()
                }
            }
        )

        if (canUpgrade()) {
            // Details are fetched only once every permission from getAllPermissions is granted;
            // denial leaves the checking view in place.
            requestPermissionsWithSnackbar(
                getAllPermissions(),
                binding.backgroundLayout,
                R.string.permission_rationale_lock_firmware_upgrade_message,
                R.string.all_permissions_denied_lock_firmware_upgrade_feedback
            ) {
                permissionsGranted = true
                fetchLockId()
            }
        } else {
            onUpgradeUnavailable()
        }
    }

    override fun onFailureOccurred(failure: Failure?) {
        super.onFailureOccurred(failure)

        // The is checks prove failure non-null, so the later !! cannot throw; other failures go
        // only to super.
        if (failure is FirmwareGetFailure || failure is FirmwareDownloadFailure || failure is FirmwareValidateFailure) {
            // Downloaded files are cleared before the subclass handles the failure.
            firmwareUpgradeViewModel.clearDownloads()
            handleFailure(failure!!)
            baseActivity.track(
                "firmware_update_failure",
                mapOf(
                    "problem" to failure.exception.localizedMessage,
                    "type" to failure.toString()
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Notification channels exist only from Android O, so the DFU channel is created only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(requireContext())
        }

        // Observers are registered in onCreate and feed the handlers above, which all read the
        // binding.
        observe(firmwareUpgradeViewModel.stateEvents) { onFirmwareUpgradeDetailsChanged(it) }
        observe(firmwareUpgradeViewModel.downloadState) { onFirmwareUpgradeDownloadChanged(it) }
        observe(firmwareUpgradeViewModel.validationState) { onFirmwareUpgradeValidationChanged(it) }
        observe(firmwareUpgradeViewModel.failure) { onFailureOccurred(it) }
        observe(operatorViewModel.connectionState) { onConnectionStateChanged(it) }
        observe(operatorViewModel.lockOperationState) { onLockFirmwareUpgradeStateChanged(it) }
        observe(operatorViewModel.lockFoundSubject) { onLockScannerStateChanged(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        // The binding is inflated without a parent, and the returned root is the fragment's view.
        _binding = FragmentLockFirmwareUpgradeBinding.inflate(inflater)
        return binding.root
    }

    companion object {
        /**
         * Argument bundle keys read by this class for the version check, lock id and serial
         * number.
         */
        private const val ARG_LOCK_FIRMWARE_AVAILABLE_VERSION = "arg_lock_available_firmware_version"
        private const val ARG_LOCK_FIRMWARE_VERSION = "arg_lock_firmware_version"
        private const val ARG_LOCK_ID = "arg_lock_id"
        private const val ARG_LOCK_SERIAL_NUMBER = "arg_lock_serial_number"
    }
}
