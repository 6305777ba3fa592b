/*
 * Runs the hub installation flow through a state machine created by
 * HubInstallationStateMachineFactory. The UI sends events with dispatchEvent, and the machine's
 * callback logs and posts each new state to stateMachineState. Setters and the two validators fill
 * registrationData. registerHub, pairHub and pollForHubStatus then use that data to call the
 * repository and move the machine forward. initializeStateMachine must run before any event is
 * dispatched.
 */
package solvomex.features.installation.hubs.base

import androidx.lifecycle.viewModelScope
import com.tinder.StateMachine
import app.hub.failures.CreateHubFailure
import app.hub.failures.HubRepository
import app.hub.failures.PairHubWithLockFailure
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import solvomex.core.framework.statemachines.HubInstallationStateMachineFactory
import solvomex.features.installation.hubs.registration.HubRegistrationUiModel
import solvomex.features.installation.hubs.registration.toHubRegistrationInfo
import solvomex.models.Hub
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import threading.RxThreads
import fennezo.common.presentation.framework.UIState as UiState
import app.password.PasswordValidator
import app.password.ValidationResult
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import hub.setup.WifiNetwork

class HubInstallationViewModel(
    private val fieldValidator: PasswordValidator,
    private val hubRepository: HubRepository,
    private val rxThreads: RxThreads,
    private val stateMachineFactory: HubInstallationStateMachineFactory,
) : FailureViewModel() {
    /**
     * Holds only the hub status polling subscription. Clearing it stops polling.
     */
    private val disposables = CompositeDisposable()

    val registrationData = HubRegistrationUiModel()
    /**
     * Starts as Loading, so observers see loading until registerHub posts a Success.
     */
    val registerState = SingleEventLiveData<UiState>().apply { value = UiState.Loading }
    val stateMachineState = SingleEventLiveData<HubInstallationStateMachineFactory.State>()

    val serialNumberValidation = SingleEventLiveData<ValidationResult>()
    val passwordValidation = SingleEventLiveData<ValidationResult>()

    /**
     * Created in initializeStateMachine. Calling dispatchEvent before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stateMachine: StateMachine<HubInstallationStateMachineFactory.State, HubInstallationStateMachineFactory.Event, HubInstallationStateMachineFactory.SideEffect>

    companion object {
        // Delay in milliseconds that registerHub waits before calling createHub.
        private const val WAITING_TIME_DURING_REGISTER_HUB = 1000L
    }

    /**
     * Passed to the factory as the callback that runs on each state the machine enters.
     */
    private fun handleCurrentState(state: HubInstallationStateMachineFactory.State) {
        logStateChange(state)
        postState(state)
    }

    private fun postState(state: HubInstallationStateMachineFactory.State) {
        stateMachineState.value = state
    }

    /**
     * True when setSsid stored a non-null, non-empty value. pollForHubStatus uses it to choose
     * between pairing and finishing unpaired.
     */
    private fun hasHubId() = registrationData.pairingLockId.isNullOrEmpty().not()

    private fun logStateChange(state: HubInstallationStateMachineFactory.State) {
        // A nested state such as HubInstallationStateMachineFactory.State.Start logs as "Start". A
        // class without a canonical name logs "null".
        val stateName = state::class.java.canonicalName?.split(".")?.last()
        Logger.debug("SM current state: $stateName")
    }

    private fun isHubActive(hub: Hub) = hub.status == Hub.Status.ACTIVE

    /**
     * Makes one repository request per interval tick, as an Observable of at most one hub.
     */
    private fun fetchHubById(hubId: String, tick: Long) = hubRepository.getHubByIdRx(hubId).toObservable()

    /**
     * Runs on the IO dispatcher. Exceptions propagate to the catch in pairHub.
     */
    private suspend fun pair(hubId: String, lockId: String) = withContext(Dispatchers.IO) {
        hubRepository.pairHubWithLock(hubId, lockId)
    }

    private suspend fun register(hubId: String) = withContext(Dispatchers.IO) {
        hubRepository.createHub(hubId).toHubRegistrationInfo()
    }

    fun setWifiConnected(isConnected: Boolean) {
        registrationData.isPairingLockV5 = isConnected
    }

    fun setSsid(ssid: String?) {
        registrationData.pairingLockId = ssid
    }

    fun setWifiList(wifiList: List<WifiNetwork>) {
        registrationData.wifiList = wifiList
    }

    fun setWifiSelection(wifiSelection: WifiNetwork) {
        registrationData.selectedWifi = wifiSelection
    }

    fun dispatchEvent(event: HubInstallationStateMachineFactory.Event) {
        stateMachine.transition(event)
    }

    fun validateHubSerialNumber(serialNumber: String) {
        // The value is uppercased before checking, so "gh" plus 15 more characters passes the
        // 17-length "GH" rule. It is then stored uppercased.
        serialNumberValidation.value = fieldValidator.validate(serialNumber.uppercase(Locale.ROOT)) { text ->
            text.length == 17 && text.startsWith("GH")
        }
        if (serialNumberValidation.value is ValidationResult.Valid) {
            registrationData.hubSerialNumber = serialNumber.uppercase(Locale.ROOT)
        } else {
            // Any failed check clears the stored serial, so an earlier valid value is not kept.
            registrationData.hubSerialNumber = null
        }
    }

    fun validateWifiPassword(password: String) {
        // Any non-empty password is valid. Otherwise the stored password is cleared.
        passwordValidation.value = fieldValidator.validate(password) { it.isNotEmpty() }
        if (passwordValidation.value is ValidationResult.Valid) {
            registrationData.selectedWifiPassword = password
        } else {
            registrationData.selectedWifiPassword = null
        }
    }

    fun clearDisposables() {
        disposables.clear()
    }

    fun initializeStateMachine() {
        // Mid-flow states resume as they are. HubCommunication, End and no previous state (first
        // start) all restart at Start.
        val currentUiState = when (stateMachineState.value) {
            HubInstallationStateMachineFactory.State.BackendPolling -> HubInstallationStateMachineFactory.State.BackendPolling
            HubInstallationStateMachineFactory.State.HubCommunication -> HubInstallationStateMachineFactory.State.Start
            HubInstallationStateMachineFactory.State.HubLockPairing -> HubInstallationStateMachineFactory.State.HubLockPairing
            HubInstallationStateMachineFactory.State.FinishedUnpaired -> HubInstallationStateMachineFactory.State.FinishedUnpaired
            HubInstallationStateMachineFactory.State.FinishedPaired -> HubInstallationStateMachineFactory.State.FinishedPaired
            null -> HubInstallationStateMachineFactory.State.Start
            HubInstallationStateMachineFactory.State.Start -> HubInstallationStateMachineFactory.State.Start
            HubInstallationStateMachineFactory.State.End -> HubInstallationStateMachineFactory.State.Start
        }

        // Posted before the machine exists, so observers see the restored state even if creation
        // triggers no callback.
        stateMachineState.value = currentUiState
        stateMachine = stateMachineFactory.create(currentUiState, ::handleCurrentState)
    }

    /**
     * The machine leaves pairing either way. Success sends OnHubLockPairingEnd. A failure is
     * logged and reported as PairHubWithLockFailure, then OnHubLockPairingFailureEnd is sent.
     */
    fun pairHub(hubId: String, lockId: String) {
        viewModelScope.launch {
            try {
                pair(hubId, lockId)
                dispatchEvent(HubInstallationStateMachineFactory.Event.OnHubLockPairingEnd)
            } catch (e: Exception) {
                Logger.error(e)
                handleFailure(PairHubWithLockFailure(e))
                dispatchEvent(HubInstallationStateMachineFactory.Event.OnHubLockPairingFailureEnd)
            }
        }
    }

    fun pollForHubStatus(hubId: String) {
        // Drops any earlier poll so only one runs at a time.
        disposables.clear()

        // The first tick fires at once, then one per second. A failed fetch becomes empty, so that
        // tick is skipped and polling continues. flatMap does not wait, so slow requests may
        // overlap. Only ACTIVE hubs pass.
        Observable.interval(0L, 1L, TimeUnit.SECONDS, Schedulers.computation())
            .flatMap { fetchHubById(hubId, it).onErrorResumeNext(Observable.empty<Hub>()) }
            .filter { isHubActive(it) }
            .subscribeOn(rxThreads.backgroundThread())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onNext = {
                    if (hasHubId()) {
                        // The first active hub ends polling: the subscription is cleared after the
                        // event. With a stored SSID the flow goes on to pairing, otherwise it
                        // finishes unpaired.
                        dispatchEvent(HubInstallationStateMachineFactory.Event.OnBackendPollingEnd)
                    } else {
                        dispatchEvent(HubInstallationStateMachineFactory.Event.OnFinishUnpaired)
                    }
                    disposables.clear()
                },
            ).addTo(disposables)
    }

    fun registerHub() {
        // Reset to Loading before the one-second wait, so a repeated call shows loading again.
        registerState.value = UiState.Loading
        viewModelScope.launch {
            delay(WAITING_TIME_DURING_REGISTER_HUB)
            try {
                // The !! sits inside the try. A missing serial throws NullPointerException, which
                // is reported as CreateHubFailure. On any failure registerState stays Loading.
                registrationData.hubRegistrationInfoUiModel = register(registrationData.hubSerialNumber!!)
                registerState.value = UiState.Success(registrationData.hubRegistrationInfoUiModel)
            } catch (e: Exception) {
                Logger.error(e)
                handleFailure(CreateHubFailure(e))
            }
        }
    }

    fun finishInstallation() {
        // Sets End on the LiveData directly, without a machine transition. A later
        // initializeStateMachine maps End back to Start.
        stateMachineState.value = HubInstallationStateMachineFactory.State.End
    }

    fun setWifiPasswordRequired(isRequired: Boolean) {
        // The flag is stored as isPairingLockSplitPlate.
        registrationData.isPairingLockSplitPlate = isRequired
    }
}
