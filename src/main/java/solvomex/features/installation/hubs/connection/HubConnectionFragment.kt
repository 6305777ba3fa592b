/*
 * Drives the two-step hub pairing screen: a socket step that waits for a link to the hub, then a
 * connection step that asks the hub for nearby wifi networks. Once permissions are granted, each
 * resume attaches to the hub by the serial number in the shared installation view model, and each
 * pause detaches. Connection states from the connection view model unlock the socket step's
 * continue button. That button swaps to the connection layout and starts a wifi scan, whose result
 * arrives as an operation state. A non-empty wifi list is stored in the installation view model
 * and unlocks the final continue button, which finishes installation and navigates to the wifi
 * list screen.
 */
package solvomex.features.installation.hubs.connection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.Analytics.Companion.trackEvent
import androidx.navigation.fragment.findNavController
import com.airbnb.lottie.LottieDrawable
import app.binding.FragmentHubConnectionBinding
import io.reactivex.plugins.RxJavaPlugins
import fennezo.common.presentation.extensions.hide as gone
import fennezo.common.presentation.extensions.invisible
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.solvomex.R
import hub.setup.HubSetupState
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.android.getAllPermissions
import solvomex.core.framework.extensions.navigateSafely
import solvomex.features.installation.hubs.base.BaseHubInstallationFragment
import solvomex.features.installation.hubs.base.HubInstallationViewModel

internal class HubConnectionFragment : BaseHubInstallationFragment() {
    private val hubInstallationViewModel: HubInstallationViewModel by sharedViewModel()
    private val hubConnectionViewModel: HubConnectionViewModel by sharedViewModel()

    /**
     * Set only by the permission request's success callback, and it gates attach and detach. The
     * hub connection therefore starts only on a resume that follows the grant.
     */
    private var permissionGranted: Boolean = false
    private var binding: FragmentHubConnectionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because the !! throws while binding is
     * null.
     */
    private val fragmentBinding: FragmentHubConnectionBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Installs a process-wide RxJava error handler, replacing any earlier one, so errors that
        // RxJava cannot deliver are logged instead of reaching the default handler.
        RxJavaPlugins.setErrorHandler {
            Logger.error("HubConnectionFragment: ${it.localizedMessage}")
        }
        // Observers are registered in onCreate, before any view exists, and their handlers touch
        // the binding.
        observe(hubConnectionViewModel.connectionState) {
            onConnectionStateChanged(it)
        }
        observe(hubConnectionViewModel.hubOperationState) {
            onOperationStateChanged(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHubConnectionBinding.inflate(inflater)
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        showSocketLayout()

        val allPermissions = getAllPermissions()

        // Asks for every permission at once; only full success sets the flag, and the rationale
        // and denial texts are shown in a snackbar on the background layout.
        requestPermissionsWithSnackbar(
            requiredPermissions = allPermissions,
            snackBarContainer = fragmentBinding.backgroundLayout,
            rationaleRes = R.string.permission_rationale_hub_message,
            deniedRes = R.string.all_permissions_denied_hub_feedback,
            onSuccess = {
                permissionGranted = true
            }
        )

        trackEvent(baseActivity, "hub_plugin_screen")
    }

    override fun onResume() {
        super.onResume()
        if (permissionGranted) {
            connectToHub()
        }
    }

    override fun onPause() {
        // Undoes the attach made in onResume, under the same permission flag.
        if (permissionGranted) {
            hubConnectionViewModel.detach()
        }
        super.onPause()
    }

    override fun onDestroyView() {
        if (permissionGranted) {
            hubConnectionViewModel.detach()
        }

        super.onDestroyView()
        // Cleared after super so the view hierarchy is not retained; later binding access through
        // fragmentBinding throws.
        binding = null
    }

    private fun setupViews() {
        setupNavigationButtons()
        setupSupportButtons()
        resetContinueButtons()
    }

    /**
     * Both continue buttons start disabled and are enabled only by state events.
     */
    private fun resetContinueButtons() {
        disableContinueSocketButton()
        disableContinueConnectionButton()
    }

    private fun setupNavigationButtons() {
        fragmentBinding.backSocketButton.setOnClickListener { showExitDialog() }
        fragmentBinding.backConnectionButton.setOnClickListener { showExitDialog() }
    }

    private fun setupSupportButtons() {
        fragmentBinding.needHelpButtonSocket.setOnClickListener { openUrl("https://help.example/hc/en-gb/articles/360002596537-Get-in-touch") }
        fragmentBinding.needHelpButtonConnection.setOnClickListener { openUrl("https://help.example/hc/en-gb/articles/360002596537-Get-in-touch") }
    }

    private fun enableContinueSocketButton() {
        with(fragmentBinding) {
            continueSocketButton.enableButton()
            // The click listener is set again on every enable, so repeated CONNECTED events leave
            // exactly one listener.
            continueSocketButton.setButtonListener {
                showConnectionLayout()
                showContactingHub()
                // Layout and progress UI are switched before the scan is requested, so the user
                // sees the contacting state while results are pending.
                completeHubSetup()
            }
        }
    }

    private fun disableContinueSocketButton() {
        with(fragmentBinding) {
            continueSocketButton.disableButton()
        }
    }

    private fun enableContinueConnectionButton() {
        with(fragmentBinding) {
            continueConnectionButton.enableButton()
            continueConnectionButton.setButtonListener {
                // Shows loading, marks installation finished in the shared view model, then leaves
                // the screen.
                continueConnectionButton.startLoading()
                hubInstallationViewModel.finishInstallation()
                navigateToHubWifiList()
            }
        }
    }

    private fun disableContinueConnectionButton() {
        with(fragmentBinding) {
            continueConnectionButton.disableButton()
        }
    }

    private fun showContactingHub() {
        with(fragmentBinding) {
            tickImageView.gone()
            progressBar.show()
            // Locks the final button again if the user re-enters this step after an earlier
            // success.
            disableContinueConnectionButton()
            headerLabel.setText(getString(R.string.trying_to_contact_hub))
            startContactAnimation()
            trackEvent(baseActivity, "hub_connection_initiated")
        }
    }

    private fun showHubContacted() {
        with(fragmentBinding) {
            tickImageView.show()
            progressBar.gone()
            enableContinueConnectionButton()
            headerLabel.setText(getString(R.string.hub_contacted))
            hideAnimation()
            trackEvent(baseActivity, "hub_connection_success")
        }
    }

    private fun showConnectionLayout() {
        with(fragmentBinding) {
            layoutConnection.show()
            layoutSocket.invisible()
        }
    }

    private fun showSocketLayout() {
        with(fragmentBinding) {
            layoutSocket.show()
            layoutConnection.invisible()
        }
    }

    private fun connectToHub() {
        // Precondition: registration data must already hold the hub serial number, otherwise this
        // throws NullPointerException.
        hubConnectionViewModel.attachToHub(hubInstallationViewModel.registrationData.hubSerialNumber!!)
    }

    private fun navigateToHubWifiList() {
        findNavController().navigateSafely(R.id.toHubWifiListPreview, null, null, null)
    }

    private fun onConnectionStateChanged(state: DeviceConnectionState?) {
        if (state == null) return

        // CONNECTED is the only state that unlocks the socket button; every other state, including
        // unknown ones, locks it again, so a dropped link blocks progress.
        when (state) {
            is DeviceConnectionState.CONNECTED -> {
                Logger.debug("state CONNECTED")
                enableContinueSocketButton()
            }
            DeviceConnectionState.SCANNING -> {
                Logger.debug("state SCANNING")
                disableContinueSocketButton()
            }
            DeviceConnectionState.CONNECTING -> {
                Logger.debug("state CONNECTING")
                disableContinueSocketButton()
            }
            DeviceConnectionState.DISCONNECTING -> {
                Logger.debug("state DISCONNECTING")
                disableContinueSocketButton()
            }
            DeviceConnectionState.DISCONNECTED -> {
                Logger.debug("state DISCONNECTED")
                disableContinueSocketButton()
            }
            else -> {
                Logger.debug("state Else")
                disableContinueSocketButton()
            }
        }
    }

    private fun onOperationStateChanged(state: HubSetupState?) {
        // Null emissions are ignored.
        if (state == null) return

        when (state) {
            is HubSetupState.WifiListSuccess -> {
                Logger.debug("hubOperationState WifiListSuccess ${state.list}")
                // For example, a list of three networks is stored and the hub is shown as
                // contacted, while an empty list shows a message and returns to the socket step.
                val empty = state.list.isEmpty()
                if (empty) {
                    showMessage("No wifi networks detected")
                    showSocketLayout()
                } else if (!empty) {
                    hubInstallationViewModel.setWifiList(state.list)
                    showHubContacted()
                }
            }
            is HubSetupState.Problem -> {
                // Any problem sends the user back to the socket step, where a new CONNECTED event
                // is needed before they can retry.
                Logger.debug("hubOperationState Problem")
                showMessage("Problem contacting your hub")
                showSocketLayout()
                trackEvent(baseActivity, "hub_connection_fail")
            }
            is HubSetupState.Starting -> {
                // A Starting state is shown to the user as a wifi-list parse failure and also
                // returns to the socket step.
                Logger.debug("hubOperationState FailedToParseWifi")
                showMessage("Failed to parse wifi list")
                showSocketLayout()
            }

            is HubSetupState.Idle -> {
                // This and the states below it are only logged and leave the UI unchanged.
                Logger.debug("hubOperationState Connecting")
            }
            is HubSetupState.Connecting -> {
                Logger.debug("hubOperationState SettingSSID")
            }
            is HubSetupState.Configuring -> {
                Logger.debug("hubOperationState SettingNetworkPassword")
            }
            is HubSetupState.Scanning -> {
                Logger.debug("hubOperationState SettingEncryptionType")
            }

            is HubSetupState.Finishing -> {
                Logger.debug("hubOperationState TestingNetworkConnection")
            }
            is HubSetupState.Verifying -> {
                Logger.debug("hubOperationState SettingMQTTServer")
            }
            is HubSetupState.Updating -> {
                Logger.debug("hubOperationState SettingMQTTUser")
            }
            is HubSetupState.Rebooting -> {
                Logger.debug("hubOperationState SettingMQTTPassword")
            }
            is HubSetupState.GetHubFirmwareVersion -> {
                Logger.debug("hubOperationState GetHubFirmwareVersion")
            }
            is HubSetupState.FailedRegisteringHub -> {
                Logger.debug("hubOperationState FailedRegisteringHub")
            }
            else -> {}
        }
    }

    private fun completeHubSetup() {
        // Triggers only the scan; the outcome comes back asynchronously through hubOperationState.
        hubConnectionViewModel.scanWifis()
    }

    /**
     * Returns the Boolean from postDelayed, which reports whether the start was queued.
     */
    private fun startContactAnimation(): Boolean = with(fragmentBinding) {
        animationView.show()
        animationView.setAnimation("hub-ripple.json")
        animationView.speed = 1.4f
        animationView.setMinFrame(0)
        // Loops until hideAnimation hides the view on success.
        animationView.repeatCount = LottieDrawable.INFINITE
        // Start the ripple shortly after the view has been shown
        Handler(Looper.getMainLooper()).postDelayed({ animationView.playAnimation() }, 450)
    }

    private fun hideAnimation() = with(fragmentBinding) {
        // Hides the view; playback itself is not stopped here.
        animationView.gone()
    }

}
