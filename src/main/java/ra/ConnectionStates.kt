/*
 * Maps RxAndroidBle connection states onto the SDK's own states.
 */
package ra

import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import fennezo.gluetooth.sdk.domain.features.lock.DeviceConnectionState
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable

/** The SDK's own connection states for RxAndroidBle's, keeping only the latest when slow. */
fun Observable<RxBleConnectionState>.wrapped(): Flowable<DeviceConnectionState> =
    map {
        // The three named states map one to one; any other value, DISCONNECTED included, becomes
        // DISCONNECTED, so a value without its own branch lands there.
        when (it) {
            RxBleConnectionState.CONNECTING -> DeviceConnectionState.CONNECTING
            RxBleConnectionState.CONNECTED -> DeviceConnectionState.CONNECTED
            RxBleConnectionState.DISCONNECTING -> DeviceConnectionState.DISCONNECTING
            else -> DeviceConnectionState.DISCONNECTED
        }
    }.toFlowable(BackpressureStrategy.LATEST)
