/*
 * Runs the hub-communication step of hub installation by reacting to the installation state
 * machine's states and feeding it events. Each state starts one piece of work in a shared view
 * model: connecting to the hub, sending it its settings, polling the backend, and pairing it with
 * a lock. Bluetooth connection and setup results come back as events, and a finished state shows
 * the done screen whose button sends the end event and navigates on. Both view models are shared
 * with the activity, so the registration data gathered on earlier screens is read from
 * hubInstallationViewModel.
 */
package solvomex.features.installation.hubs.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.binding.FragmentHubCommunicationBinding
import fennezo.common.presentation.extensions.hide
import fennezo.common.presentation.extensions.observe
import fennezo.common.presentation.extensions.show
import fennezo.solvomex.R
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import hub.setup.HubSetupState
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import solvomex.core.framework.extensions.navigateSafely
import solvomex.core.framework.statemachines.HubInstallationStateMachineFactory.Event
import solvomex.core.framework.statemachines.HubInstallationStateMachineFactory.State
import solvomex.features.installation.hubs.base.BaseHubInstallationFragment
import solvomex.features.installation.hubs.base.HubInstallationViewModel
import solvomex.features.installation.hubs.connection.HubConnectionViewModel

/**
 * Hands the hub its Wi-Fi and broker settings over Bluetooth, waits for the backend to see the hub
 * online, pairs it with the lock it is installed for (if any) and then moves on: to the split-plate
 * choice for a split-plate lock, to the all-set screen for another paired lock, or to choosing a
 * lock when the hub was installed on its own. The installation state machine orders the steps.
 */
internal class HubCommunicationFragment : BaseHubInstallationFragment() {

    /**
     * Activity-scoped, so registrationData and the state machine outlive this fragment's view.
     */
    private val hubInstallationViewModel: HubInstallationViewModel by sharedViewModel()
    private val hubConnectionViewModel: HubConnectionViewModel by sharedViewModel()

    /**
     * Only non-null between onCreateView and onDestroyView; showFinished checks it, while
     * onViewCreated's !! relies on that order.
     */
    private var binding: FragmentHubCommunicationBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(hubInstallationViewModel.stateMachineState, ::onInstallationStateChanged)
        observe(hubInstallationViewModel.failure, ::onFailureOccurred)
        observe(hubConnectionViewModel.hubOperationState, ::onHubOperationStateChanged)
        observe(hubConnectionViewModel.connectionState, ::onConnectionStateChanged)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHubCommunicationBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            backButton.setOnClickListener { showExitDialog() }
            needHelpButton.setOnClickListener { openUrl(SUPPORT_URL) }
            // The finish button stays disabled, with the spinner showing, until a finished state
            // arrives.
            finishButton.disableButton()
            tickImageView.hide()
            progressBar.show()
        }
        analytics.trackEvent("hub_communication_screen")
        // The state machine is started only once the views exist, since its states drive this
        // screen.
        hubInstallationViewModel.initializeStateMachine()
    }

    override fun onDestroyView() {
        // The hub connection is let go while the view goes away, before the binding is dropped.
        hubConnectionViewModel.detach()
        super.onDestroyView()
        binding = null
    }

    private fun onInstallationStateChanged(state: State?) {
        val registration = hubInstallationViewModel.registrationData
        when (state) {
            // The connection screen let the hub go when it left; the settings follow a new connection.
            State.Start -> hubConnectionViewModel.attachToHub(registration.hubSerialNumber!!)
            State.HubCommunication -> hubConnectionViewModel.configureHub(registration)
            State.BackendPolling ->
                hubInstallationViewModel.pollForHubStatus(registration.hubRegistrationInfoUiModel?.hubId!!)
            State.HubLockPairing ->
                hubInstallationViewModel.pairHub(registration.hubRegistrationInfoUiModel?.hubId!!, registration.pairingLockId!!)
            // The end event is not sent here; it waits for the user's tap on the finish button.
            State.FinishedPaired -> showFinished(Event.OnEndPaired)
            State.FinishedUnpaired -> showFinished(Event.OnEndUnpaired)
            else -> Unit
        }
    }

    private fun onConnectionStateChanged(state: DeviceConnectionState?) {
        // Only CONNECTED is turned into an event; other connection states are ignored here.
        if (state is DeviceConnectionState.CONNECTED) hubInstallationViewModel.dispatchEvent(Event.OnHubConnect)
    }

    /** The hub confirms the last setting once its connection test has passed. */
    private fun onHubOperationStateChanged(state: HubSetupState?) {
        when (state) {
            is HubSetupState.FinishedSettingUpHub ->
                hubInstallationViewModel.dispatchEvent(Event.OnHubCommunicationEnd)
            is HubSetupState.Problem -> showMessage("Problem contacting your hub")
            else -> Unit
        }
    }

    private fun showFinished(endEvent: Event) {
        // A finished state that arrives after the view is gone changes nothing.
        val binding = binding ?: return
        binding.progressBar.hide()
        binding.tickImageView.show()
        binding.headerLabel.text = getString(R.string.hub_contacted)
        binding.finishButton.enableButton()
        binding.finishButton.setButtonListener {
            binding.finishButton.startLoading()
            // The end event goes to the state machine and navigation follows straight away,
            // without waiting for another state.
            hubInstallationViewModel.dispatchEvent(endEvent)
            navigateOn(endEvent == Event.OnEndPaired)
        }
    }

    private fun navigateOn(paired: Boolean) {
        val registration = hubInstallationViewModel.registrationData
        val args = Bundle().apply {
            putString(ARG_LOCK_ID, registration.pairingLockId)
            // The door-open alert flag is always passed as 1.
            putInt(ARG_SHOULD_SHOW_DOOR_OPEN_ALERT_DIALOG, 1)
        }
        // Example: unpaired goes to toHubPairingWithLock; paired with isPairingLockSplitPlate true
        // goes to toSplitPlate; paired with false or null goes to toAllSetUpSuccessful.
        val action = when {
            !paired -> R.id.toHubPairingWithLock
            registration.isPairingLockSplitPlate == true -> R.id.toSplitPlate
            else -> R.id.toAllSetUpSuccessful
        }
        findNavController().navigateSafely(action, args, null, null)
    }

    companion object {
        private const val SUPPORT_URL = "https://support.example/hc/en-gb/articles/360002596537-Get-in-touch"
        private const val ARG_LOCK_ID = "arg_lock_id"
        private const val ARG_SHOULD_SHOW_DOOR_OPEN_ALERT_DIALOG = "arg_should_show_door_open_alert_dialog"
    }
}
