package fennezo.gluetooth.sdk.v2.internals.ble

import android.annotation.SuppressLint
import com.polidea.rxandroidble2.RxBleConnection
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import fennezo.gluetooth.sdk.domain.models.SmartDevice.Type.HUB
import fennezo.gluetooth.sdk.v2.internals.HubOperationException
import fennezo.gluetooth.sdk.v2.internals.LockOperationException
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import logging.Logger
import java.util.UUID

/**
 * @suppress
 *
 * Wrapper around *packet* -- [BLEProtocol.Packet] -- that is sent over the wire when
 * [observeResponses] is called on this class.
 *
 * First [writeChunks] is called which starts the sending of the packet, the packet get's
 * transferred in `mtu` (Maximum Transmission Unit — maximum packet size) sized chunks.
 *
 * While sending the packet mentioned above the passed in [indicationObservable] will be subscribed
 * to, which is where we get the response back from the write operation. Every response from this
 * observable is a *notification response* we get when the write process has completed and we also
 * started listening for the incoming response from the peer, which is the smart lock.
 *
 * We take the [indicationObservable] and pipe it through to [responseSubject], which was created
 * upon initialization of the class. Every subscriber then sends the write op instead of
 * re-subscribing to the same observable and triggering another write.
 */
@SuppressLint("CheckResult")
class BLECommand(
    private val connection: RxBleConnection,
    private val blePacket: BLEProtocol.Packet,
    private val characteristicToWrite: Characteristic,
    private val deviceType: SmartDevice.Type,
    private val indicationObservable: Observable<Observable<ByteArray>>
) {

    /**
     * We subscribe to this subject when we call [observeResponses].
     *
     * It gets piped through from the [indicationObservable].
     */
    private val responseSubject = PublishSubject.create<ByteArray>()

    /**
     * Runs at construction, so the bytes of every inner indication stream reach responseSubject. A
     * PublishSubject replays nothing, so bytes that arrive while no one is subscribed are lost.
     */
    init {
        indicationObservable
            .flatMap { passThrough(it) }
            .subscribe(responseSubject)
    }

    /**
     * Start the sending of the packet in chunks.
     *
     * This will trigger [indicationObservable] and thus elicit a response coming back.
     */
    private fun sendPacket() {
        // This is a second subscription to indicationObservable, and each inner stream it emits
        // starts one full write. Only write errors are forwarded, and subscribers of
        // observeResponses see them as stream errors.
        indicationObservable
            .doOnNext(::logSentPacket)
            .flatMap { writeChunks(it) }
            .subscribeBy(
                onError = { responseSubject.onError(it) }
            )
    }

    /**
     * Write the full [blePacket] to [characteristicToWrite].
     *
     * @param indication get passed along from [indicationObservable]
     */
    private fun writeChunks(indication: Observable<ByteArray>): Observable<ByteArray> {
        // The indication argument is unused. Batches are fixed at 20 bytes, so a 45-byte packet
        // goes out as writes of 20, 20 and 5 bytes.
        return buildWriteRequest(
            characteristicToWrite.uuid,
            blePacket.bytes,
            mtu = 20
        )
    }

    private fun buildWriteRequest(
        uuid: UUID,
        bytes: ByteArray,
        mtu: Int
    ): Observable<ByteArray> {
        // The long-write builder splits bytes into writes of at most the batch size.
        return connection.createNewLongWriteBuilder()
            .setCharacteristicUuid(uuid)
            .setBytes(bytes)
            .setMaxBatchSize(mtu)
            .build()
    }

    /**
     * Has to be the same type as [indicationObservable]
     */
    private fun passThrough(indication: Observable<ByteArray>) = indication

    /** Pattern:
     *
     * flatMap {
     *      write command ->
     *      notification/indication response
     * }
     */
    fun observeResponses(): Observable<BLEProtocol> {
        // doOnSubscribe runs once per subscriber, so every subscription starts its own write of
        // the packet. scan has no seed: the first chunk passes as is, each later chunk is appended
        // to all earlier ones, and parsing is retried every time. For example, a 10-byte response
        // arriving as 6 + 4 bytes fails to parse at 6 bytes, becomes NoPacket and is filtered out,
        // then parses at 10. The first packet that passes checkResponse completes the subject.
        return responseSubject
            // To start the process of sending the packet we call subscribe on the source
            .doOnSubscribe { sendPacket() }
            // Transform all separate byte responses into one big byte array that we can then parse
            .scan { bytes: ByteArray, bytes2: ByteArray -> bytes + bytes2 }
            .map { BLEProtocol.Packet.parse(it) ?: BLEProtocol.NoPacket }
            .filter { it !is BLEProtocol.NoPacket }
            .map { it as BLEProtocol.Packet }
            .map { receivedPacket ->
                // Telling the protocol object that this packet is from the other lock
                receivedPacket.apply {
                    // Makes describe use the "<--" form with the decoded response code.
                    packetDirection = BLEProtocol.Packet.PacketDirection.RECEIVING
                }
            }
            .doOnNext {
                logReceivedPacket(it)
            }
            .map { checkResponse(it) }
            .doOnNext { it.completeResponses() }
    }

    /**
     * Any code other than SUCCESS throws, and it is read as a lock code even for hubs. Thrown
     * inside map, it ends the stream with HubOperationException for HUB and LockOperationException
     * for every other type. NoPacket passes through unchanged.
     */
    private fun checkResponse(it: BLEProtocol): BLEProtocol {
        if(it is BLEProtocol.Packet) {
            if(it.lockResponseCode != LockByteResponseCode.SUCCESS) {
                when(deviceType) {
                    HUB -> {
                        throw HubOperationException(it)
                    }
                    else -> {
                        throw LockOperationException(it)
                    }
                }
            }
        }
        return it
    }

    /**
     * Logs once per inner indication stream; the argument is unused.
     */
    private fun logSentPacket(indication: Observable<ByteArray>) {
        Logger.info(blePacket.describe(deviceType))
    }

    private fun logReceivedPacket(protocol: BLEProtocol.Packet) {
        // Uses the same success test as checkResponse, so failing responses are logged at error
        // level before they throw.
        if(protocol.lockResponseCode != LockByteResponseCode.SUCCESS) {
            Logger.error(protocol.describe(deviceType))
        }else{
            Logger.info(protocol.describe(deviceType))
        }
    }

    /**
     * The receiver is unused. Completing the subject ends every current subscriber, and later
     * subscribers of the subject get only the completion, so a BLECommand yields one response.
     */
    private fun BLEProtocol.completeResponses() {
        responseSubject.onComplete()
    }

}
