/*
 * Sends a protocol packet over a BLE connection and returns the device's responses as argument
 * bytes. Each response packet updates the shared frameFactory challenge and is republished on
 * packetObservable. sendCommandCompletable reduces that stream to completion on the first
 * response.
 */
package fennezo.gluetooth.sdk.v2.internals.ble

import logging.Logger
import com.polidea.rxandroidble2.RxBleConnection
import gb.FrameFactory
import gb.adaptResult
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import fennezo.gluetooth.sdk.v2.internals.ble.BLEProtocol.Packet
import io.reactivex.subjects.PublishSubject
import io.reactivex.Completable
import io.reactivex.Observable

internal class BLECommandSender(
    private var connection: Observable<RxBleConnection>,
    private var frameFactory: FrameFactory,
    private val notificationCharacteristic: Characteristic,
    private val characteristicToWrite: Characteristic,
    private val deviceType: SmartDevice.Type,
    private val indicationObservable: Observable<Observable<ByteArray>>
) {

    /**
     * Relay of every response packet; subscribers see only packets emitted after they subscribe.
     */
    private val packetSubject = PublishSubject.create<Packet>()
    val packetObservable: Observable<Packet> = packetSubject

    fun sendCommand(
        packet: Packet,
        notificationCharacteristic: Characteristic = this.notificationCharacteristic,
        characteristicToWrite: Characteristic = this.characteristicToWrite
    ): Observable<ByteArray> {
        return connection
            .map { BLECommand(it, packet, characteristicToWrite, deviceType, indicationObservable) }
            .flatMap { it.observeResponses() }
            .doOnError { Logger.d(it) }
            .map { it as Packet }
            .doOnNext { frameFactory.updateChallenge(it.challenge) }
            .doOnNext { packetSubject.onNext(it) }
            .map { it.args }
    }

    fun sendCommandCompletable(protocolBlePacket: Packet,
                     notificationCharacteristic: Characteristic = this.notificationCharacteristic,
                     characteristicToWrite: Characteristic = this.characteristicToWrite): Completable =
        sendCommand(protocolBlePacket, notificationCharacteristic, characteristicToWrite)
            .take(1)
            .singleOrError()
            .adaptResult()
            .ignoreElement()
}
