/*
 * Drives one hub's setup session for the UI. attachToHub stores the serial number and creates the
 * hub in the repository. When that completes, it starts listening to the operation-state and
 * connection-state streams, which feed the two LiveData fields, and then connects. configureHub
 * and scanWifis send commands over that session. detach disconnects. Every subscription goes into
 * one shared CompositeDisposable.
 */
package solvomex.features.installation.hubs.base

import logging.Logger
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import hub.setup.HubRepository
import hub.setup.HubSetupState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import solvomex.core.framework.extensions.toUuid
import solvomex.features.installation.hubs.registration.HubRegistrationUiModel
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import threading.RxThreads

open class BaseHubOperatorViewModel(
    private val rxThreads: RxThreads,
    private val hubRepository: HubRepository,
) : FailureViewModel() {

    /**
     * Device state
     */
    val connectionState = SingleEventLiveData<DeviceConnectionState>().apply { value = DeviceConnectionState.DISCONNECTED }
    /**
     * Device Operation state
     */
    val hubOperationState = SingleEventLiveData<HubSetupState>()
    /**
     * Serial number
     */
    lateinit var serialNumber: String
    /**
     * Observables
     */
    private val disposables = CompositeDisposable()

    /**
     * Public
     */

    fun attachToHub(serialNumber: String) {
        Logger.info("Attaching to HUB")

        // createHub reads this lateinit field, so it must be set first; reading it before any
        // attach throws UninitializedPropertyAccessException.
        this.serialNumber = serialNumber

        createHub()
    }

    fun configureHub(hr: HubRegistrationUiModel) {
        // Every argument is force-unwrapped, so a null field in hr throws NullPointerException
        // right here, before any subscription exists, rather than reaching onError.
        hubRepository.configureHub(
            hubId = hr.hubRegistrationInfoUiModel!!.hubId!!.toUuid(),
            ssid = hr.selectedWifi!!.ssid!!,
            password = hr.selectedWifiPassword!!,
            encryption = hr.selectedWifi!!.encryption!!,
            hubBrokerAddress = hr.hubRegistrationInfoUiModel!!.hubBrokerAddress!!,
            hubUsername = hr.hubRegistrationInfoUiModel!!.username!!,
            hubPassword = hr.hubRegistrationInfoUiModel!!.password!!
        ).subscribeOn(rxThreads.subscribeScheduler())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = { it.printStackTrace() },
                onComplete = {}
            ).addTo(disposables)
    }

    open fun detach() {
        Logger.info("Detaching from HUB")
        try {
            // On completion, clear() disposes every stored subscription, including both state
            // observers, but leaves the container usable so a later attach can add new ones.
            hubRepository.disconnect()
                .subscribeOn(rxThreads.subscribeScheduler())
                .observeOn(rxThreads.postExecutionThread())
                .subscribeBy(
                    onError = { Logger.error(it) },
                    onComplete = { disposables.clear() }
                ).addTo(disposables)
        } catch (ex: Exception) {
            // Only catches exceptions thrown while building or subscribing the chain; stream
            // errors go to the onError logger above.
            Logger.error(ex)
        }
    }

    fun scanWifis() {
        Logger.info("scanWifis")
        // Only subscribes; neither completion nor error is reported to the log or to LiveData.
        hubRepository.scanWifis()
            .subscribeOn(rxThreads.subscribeScheduler())
            .observeOn(rxThreads.postExecutionThread())
            .subscribeBy(
                onError = {},
                onComplete = {}
            ).addTo(disposables)
    }


    /**
     * Private
     */

    private fun connectToHub() {
        // Called only after createHub has completed.
        hubRepository.connect()
            .subscribeBy(
                onError = { Logger.error(it) },
                onComplete = {},
            )
            .addTo(disposables)
    }

    private fun createHub() {
        // Both doOnComplete callbacks run in order before the subscriber's onComplete, so both
        // state observers are subscribed before connectToHub is called.
        hubRepository.createHub(serialNumber = serialNumber)
            .doOnComplete {
                // Device
                observeHubOperationState()
            }.doOnComplete {
                observeConnectionState()
            }.subscribeBy(
                onError = { Logger.error(it) },
                onComplete = { connectToHub() },
            )
            .addTo(disposables)
    }

    private fun observeConnectionState() {
        // Each item is unwrapped through .value and emitted into connectionState, which starts at
        // DISCONNECTED until the first item arrives.
        hubRepository.connectionState()
            .subscribeBy(
                onError = { /* Ignore errors */ },
                onNext = { connectionState.emit(it.value) }
            )
            .addTo(disposables)
    }

    private fun observeHubOperationState() {
        hubRepository.observeHubOperationState()
            .subscribeBy(
                onError = { /* Ignore errors */ },
                onNext = { hubOperationState.emit(it.value) }
            )
            .addTo(disposables)
    }
}
