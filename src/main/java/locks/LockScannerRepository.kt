package locks

import fennezo.gluetooth.sdk.domain.models.SmartDevice
import io.reactivex.Completable
import io.reactivex.Flowable

/** Finds the devices around the phone. */
interface LockScannerRepository {
    fun scanDevices(): Flowable<SmartDevice>

    fun stopScan(): Completable
}
