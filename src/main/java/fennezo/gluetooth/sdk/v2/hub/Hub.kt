/*
 * Connects to a hub over BLE and pushes its Wi-Fi and MQTT setup as a chain of request and reply
 * packets. configure polls the hub record until its status is "created" and then sends a login
 * packet. Each reply that postConnectionAction sees triggers the next packet, built from the
 * stored hubConfig: SSID, network password, encryption, MQTT server, user, password and a
 * connection test. Progress and failures are pushed as Notification-wrapped states on
 * operationSubject. Subscriptions live in connectionDisposables or disconnectDisposables.
 */
package fennezo.gluetooth.sdk.v2.hub

import lockmodel.Device
import lockmodel.LockConfig as DeviceConfig
import fennezo.gluetooth.sdk.BleDeviceConnection
import fennezo.gluetooth.sdk.core.extensions.toUnsignedInt as byteToUnsignedInt
import fennezo.gluetooth.sdk.domain.features.hub.WifiEncryption
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import fennezo.gluetooth.sdk.v2.internals.ble.BLECommandSender
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol
import fennezo.gluetooth.sdk.v2.internals.ble.Characteristic
import fennezo.gluetooth.sdk.v2.internals.ble.DeviceCommand
import hubdata.HubDataSource
import hub.setup.HubSetupState as HubOperationState
import hub.setup.HubRegistrationInfo
import hub.setup.WifiNetwork
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import db.LockDeviceFinder
import logging.Logger
import rx.applyObservableSchedulers as applySchedulers
import rx.unwrapError
import errors.toLockError
import app.time.TimeSpan
import java.util.UUID
import java.util.concurrent.TimeUnit

class Hub(device: Device, deviceLocator: LockDeviceFinder, private val frameFactory: HubPacketFactory, private val hubDataSource: HubDataSource, config: DeviceConfig) : BleDeviceConnection(device, config, deviceLocator) {
	data class HubConfig(val id: UUID, val ssid: String, val wifiPassword: String, val wifiEncryption: WifiEncryption, val brokerAddress: String, val mqttUsername: String, val mqttPassword: String)

	/**
	 * Set by configure and read by the reply handler from LOG_IN onward, so a LOG_IN reply that
	 * arrives before configure would throw UninitializedPropertyAccessException.
	 */
	private lateinit var hubConfig: HubConfig

	fun getType(): SmartDevice.Type = SmartDevice.Type.HUB

	/**
	 * Lazy, so connectionObservable and indicationObservable are read on first access;
	 * postConnectionAction assigns indicationObservable just before it first touches bleOp.
	 */
	private val bleOp by lazy {
		BLECommandSender(
				connection = connectionObservable,
				frameFactory = frameFactory,
				characteristicToWrite = Characteristic.HUB_PROTOCOL,
				notificationCharacteristic = Characteristic.HUB_PROTOCOL,
				deviceType = getType(),
				indicationObservable = indicationObservable
		)
	}

	/**
	 * A PublishSubject keeps no history, so subscribers to operationStates only get states
	 * published after they subscribe.
	 */
	private val operationSubject: PublishSubject<Notification<HubOperationState>> = PublishSubject.create()

	val operationStates: Observable<Notification<HubOperationState>>
		get() = operationSubject

	/**
	 * The start is set when configure finds the hub record; the end is set on the TEST_CONNECTION
	 * reply or on an error, so durations cover the whole setup push.
	 */
	private val timer = TimeSpan()

	/**
	 * The one-second delay runs on each subscription because of defer; scan results do not come
	 * through this Completable but later as GET_WIFI_SCAN_RESULTS packets.
	 */
	fun scanWifi(): Completable = Completable.defer {
		Completable.timer(1, TimeUnit.SECONDS)
				.andThen(bleOp.sendCommandCompletable(frameFactory.wifiScanPacket()).doOnError {
					Logger.info(it.localizedMessage)
				}.doOnComplete { Logger.info("scan wifi command sent") })
	}

	override fun observeConnectionStateChanges(): Flowable<DeviceConnectionState> = super.observeConnectionStateChanges()

	/**
	 * Returns at once; the reply-driven subscription stays alive in disconnectDisposables until
	 * disconnect.
	 */
	override fun postConnectionAction(): Completable = Completable.defer {
		indicationObservable = connectionObservable
				.flatMap {
					it.setupNotification(Characteristic.HUB_PROTOCOL.uuid)
				}
		// each reply of the hub triggers the next step of the setup
		bleOp.packetObservable
				.doOnNext { packet ->
					when (packet.command) {
						DeviceCommand.GET_WIFI_SCAN_RESULTS -> parseScanResults(packet)
						DeviceCommand.GET_FIRMWARE_VERSION -> {
							val version = parseFirmwareVersion(packet)
							operationSubject.onNext(HubOperationState.GetHubFirmwareVersion(version).toObservable())
						}
						DeviceCommand.LOG_IN -> {
							operationSubject.onNext(HubOperationState.LoggedIn.toObservable())
							send(frameFactory.ssidPacket(hubConfig.ssid))
						}
						DeviceCommand.SET_SSID -> {
							operationSubject.onNext(HubOperationState.SsidSet.toObservable())
							send(frameFactory.networkPasswordPacket(hubConfig.wifiPassword))
						}
						DeviceCommand.SET_NETWORK_PASSWORD -> {
							operationSubject.onNext(HubOperationState.NetworkPasswordSet.toObservable())
							send(frameFactory.encryptionTypePacket(hubConfig.wifiEncryption))
						}
						DeviceCommand.SET_ENCRYPTION_TYPE -> {
							operationSubject.onNext(HubOperationState.EncryptionTypeSet.toObservable())
							send(frameFactory.mqttServerPacket(hubConfig.brokerAddress))
						}
						DeviceCommand.SET_MQTT_SERVER -> {
							operationSubject.onNext(HubOperationState.MqttServerSet.toObservable())
							send(frameFactory.mqttUserPacket(hubConfig.mqttUsername))
						}
						DeviceCommand.SET_MQTT_USER -> {
							operationSubject.onNext(HubOperationState.MqttUserSet.toObservable())
							send(frameFactory.mqttPasswordPacket(hubConfig.mqttPassword))
						}
						DeviceCommand.SET_MQTT_PASSWORD -> {
							operationSubject.onNext(HubOperationState.MqttPasswordSet.toObservable())
							send(frameFactory.testConnectionPacket())
						}
						// Last step of the chain: publishes the milliseconds since the hub record
						// was found, then starts a disconnect whose outcome is not observed.
						DeviceCommand.TEST_CONNECTION -> {
							timer.setEndTime()
							val duration = timer.durationMillis
							operationSubject.onNext(HubOperationState.FinishedSettingUpHub(duration).toObservable())
							disconnect().subscribe()
						}
						else -> {
						}
					}
				}
				.subscribeBy(onError = {
					timer.setEndTime()
					Logger.info("Problem occurred after ${timer.durationSeconds} seconds")
					operationSubject.onNext(HubOperationState.Problem(unwrapError(it).toLockError()).toObservable())
				})
				.addTo(disconnectDisposables)
		// Any error on the packet stream ends this subscription (Rx terminal event), so later
		// replies are no longer handled after a Problem state.
		Completable.complete()
	}


	/**
	 * Creates the hub record from the device serial number. Failures publish FailedRegisteringHub
	 * and still reach the caller.
	 */
	fun registerHub(): Single<HubRegistrationInfo> {
		return hubDataSource
				.createHub(device.serialNumber.value)
				.map {
					HubRegistrationInfo(
							id = it.id.toString(),
							brokerAddress = it.brokerAddress
					)
				}
				.doOnError { error ->
					operationSubject.onNext(HubOperationState.FailedRegisteringHub(error).toObservable())
				}.doOnSuccess { _ ->
					operationSubject.onNext(HubOperationState.RegisteringHubSuccess.toObservable())
				}
	}

	/**
	 * Fire-and-forget. A failed write publishes Problem with the elapsed seconds. Callers in this
	 * class discard the returned Disposable.
	 */
	private fun send(packet: BLEProtocol.Packet): Disposable =
			bleOp.sendCommandCompletable(packet)
					.subscribeBy(onError = {
						timer.setEndTime()
						Logger.info("Problem occurred after ${timer.durationSeconds} seconds")
						operationSubject.onNext(HubOperationState.Problem(unwrapError(it).toLockError()).toObservable())
					})

	/**
	 * Walks the payload from index 1. parseWifiEntry returns the next index, and a value of 0 or
	 * less marks a failed record.
	 */
	private fun parseScanResults(packet: BLEProtocol.Packet) {
		val numberOfEntriesToConsume = packet.payload.size

		var hasProblem = false
		var idx = 1
		val entries = mutableListOf<WifiNetwork>()

		// A payload of size 0 or 1 skips the loop and yields an empty WifiListSuccess.
		while(idx < numberOfEntriesToConsume) {
			val parsedEntry = WifiNetwork()
			idx = WifiNetworkParser.parseWifiEntry(packet.payload, idx, parsedEntry)

			if (idx <= 0) {
				Logger.warning("Failed to parse scan result record!")
				hasProblem = true
				break
			}

			Logger.debug("Successfully parsed a scan result: $parsedEntry")
			entries.add(parsedEntry)
		}

		// Only a failure with nothing parsed reports Starting; a failure after, say, two good
		// records still publishes those two as WifiListSuccess.
		if(hasProblem && entries.isEmpty()) {
			operationSubject.onNext(HubOperationState.Starting.toObservable())
		} else {
			operationSubject.onNext(HubOperationState.WifiListSuccess(entries).toObservable())
		}
	}

	/**
	 * Reads the first arg as unsigned, so 0xFF gives 255; empty args throw NoSuchElementException.
	 */
	private fun parseFirmwareVersion(packet: BLEProtocol.Packet): Int = packet.args.first().byteToUnsignedInt()

	/**
	 * Sent on connect; the first response byte is read as unsigned and logged as a decimal string.
	 */
	private fun wakeUpHub(): Observable<String> =
			bleOp.sendCommand(frameFactory.firmwareVersionPacket())
					.map { it.first() }
					.map { it.byteToUnsignedInt() }
					.map { it.toString() }
					.doOnNext { Logger.info("Hub firmware version is: $it") }
					.applySchedulers()


	// Hub flow operation

	fun configure(hubConfig: HubConfig): Completable {
		// Stored before the deferred polling so replies handled later can read it.
		this.hubConfig = hubConfig

		return Completable.defer {
			// Polls the hub record first after 1 second, then every 2 seconds; a failing lookup
			// ends the polling and publishes Problem.
			Flowable.interval(1, 2, TimeUnit.SECONDS, Schedulers.computation())
					.flatMapSingle { hubDataSource.getHubById(hubConfig.id) }
					.filter { it.status == "created" }
					.doOnNext {
						timer.setStartTime()
					}
					.doOnNext {
						// Both passwords are replaced in a copy before logging.
						Logger.info("Going to push config: ${hubConfig.copy(wifiPassword = "redacted", mqttPassword = "redacted")}")
					}.doOnNext {
						// Send a login first, the rest of the config follows the hub's replies
						operationSubject.onNext(HubOperationState.Searching.toObservable())
						send(frameFactory.loginPacket())
						// Clearing disposes this polling subscription itself (it was added before
						// the first tick), so login is sent once; anything else in
						// connectionDisposables is disposed too.
						connectionDisposables.clear()
					}.subscribeBy(onError = {
						Logger.error(it)
						operationSubject.onNext(HubOperationState.Problem(unwrapError(it).toLockError()).toObservable())
					}).addTo(connectionDisposables)

			Completable.complete()
		}
	}

	/**
	 * UnregisterSuccess is published only on completion; errors pass to the caller with no state
	 * published.
	 */
	fun deleteHub(hubId: UUID): Completable = hubDataSource
			.deleteHubById(hubId)
			.doOnComplete { operationSubject.onNext(HubOperationState.UnregisterSuccess.toObservable()) }


	/**
	 * Idle is published before the base connect even starts. Both follow-up subscriptions are made
	 * only after connect completes, only log errors and end on disconnect.
	 */
	override fun connect(): Completable {
		operationSubject.onNext(HubOperationState.Idle.toObservable())
		return super.connect().andThen(Completable.defer {
			observeConnectionStateChanges().subscribeBy(onError = { Logger.error(it) }).addTo(disconnectDisposables)
			wakeUpHub().subscribeBy(onError = { Logger.error(it) }).addTo(disconnectDisposables)
			Completable.complete()
		})
	}
}
