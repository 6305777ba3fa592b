/*
 * Answers whether the device's default Bluetooth adapter is currently switched on.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;

public final class BluetoothEnabledProvider implements EnabledProvider{

    @Override
    public boolean isEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }
}
