package fennezo.gluetooth.sdk

import lockmodel.Device
import lockmodel.LockConfig as DeviceConfig
import db.LockDeviceFinder

/**
 * [ConcreteBleDevice] is abstract class which overrides the [device] getter
 * to return the device it was created with
 */
abstract class ConcreteBleDevice(
    private var storedDevice: Device,
    config: DeviceConfig,
    deviceLocator: LockDeviceFinder
) : BleDeviceConnection(storedDevice, config, deviceLocator) {
    /**
     * Reads of device from either class return the constructor's storedDevice.
     */
    override val device: Device
        get() = storedDevice
}
