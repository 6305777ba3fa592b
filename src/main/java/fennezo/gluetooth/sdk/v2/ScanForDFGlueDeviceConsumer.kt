/*
 * For each device a scan reports, emits a DFULockFound state on the lock with the device's name
 * and MAC address.
 */
package fennezo.gluetooth.sdk.v2

import com.polidea.rxandroidble2.RxBleDevice
import fennezo.gluetooth.sdk.domain.features.lock.LockOperationState

internal class ScanForDFGlueDeviceConsumer(
    private val glueLock: GlueLock
) : (RxBleDevice) -> Unit {
    /**
     * Throws NullPointerException if the device reports no name.
     */
    override fun invoke(device: RxBleDevice) {
        // When DFGlue is found, set it in the LockState.
        glueLock.emitStateFor(
            LockOperationState.DFULockFound(
                device.name!!,
                device.macAddress
            )
        )
    }
}
