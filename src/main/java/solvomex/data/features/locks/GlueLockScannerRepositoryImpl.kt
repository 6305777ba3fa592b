/*
 * Delegates to a GluetoothScanner behind LockScannerRepository. Every method forwards straight to
 * the scanner, so scan state and the in-range and connected device sets live there, not here.
 */
package solvomex.data.features.locks

import fennezo.gluetooth.sdk.GluetoothScanner
import fennezo.gluetooth.sdk.domain.models.SmartDevice
import io.reactivex.subjects.PublishSubject
import io.reactivex.Completable
import io.reactivex.Flowable
import lockmodel.ConnectedDevice
import locks.LockScannerRepository
import za.InRangeSmartDevice as InRangeDevice

class GlueLockScannerRepositoryImpl(
    private val scanner: GluetoothScanner
) : LockScannerRepository {

    override fun scanDevices(): Flowable<SmartDevice> {
        return scanner.observeSmartDevices()
    }

    override fun stopScan(): Completable {
        return scanner.stopScanning()
    }

    fun startLiveScanner() {
        scanner.startLiveScanner()
    }

    /**
     * Returns the scanner's PublishSubject itself, so subscribers only see lists published after
     * they subscribe.
     */
    fun observeInRangeDevices(): PublishSubject<List<InRangeDevice>> {
        return scanner.observeDevices()
    }

    fun isInRangeOf(serialNumber: String): Boolean {
        return scanner.containsDevice(serialNumber)
    }

    fun addConnectedDevice(connectedDevice: ConnectedDevice) {
        scanner.addConnectedDevice(connectedDevice)
    }

    fun removeConnectedDevice(connectedDevice: ConnectedDevice) {
        scanner.removeConnectedDevice(connectedDevice)
    }
}
