/*
 * Supplies a per-install identifier: a random UUID saved in private shared preferences on first
 * use, then read back and kept in memory for later calls.
 */
package app.device

import android.content.Context
import java.util.UUID

class DeviceIdProvider(private val context: Context) {

    private var deviceId: String? = null

    @Synchronized
    fun getDeviceId() = deviceId ?: run {

        //Cache device id in preferences if it exists otherwise generate it
        context.getSharedPreferences(PREF_UNIQUE_DEVICE_ID, Context.MODE_PRIVATE).run {
            deviceId = getString(PREF_UNIQUE_DEVICE_ID, null)
            // An empty stored string counts as absent and is replaced. apply writes
            // asynchronously.
            if (deviceId.isNullOrEmpty()) {
                deviceId = UUID.randomUUID().toString()
                with(edit()) {
                    putString(PREF_UNIQUE_DEVICE_ID, deviceId)
                    apply()
                }
            }
        }

        deviceId!!
    }

    companion object {
        private const val PREF_UNIQUE_DEVICE_ID = "PREF_UNIQUE_DEVICE_ID"
    }
}
