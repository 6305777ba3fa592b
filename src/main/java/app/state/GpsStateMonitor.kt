/*
 * Reports location-provider changes to a single listener as enabled or disabled. register builds a
 * new receiver, subscribes it to provider-change broadcasts and stores the listener. unregister
 * detaches the receiver once and clears the field. On each matching broadcast, the receiver asks
 * LocationManager for the current provider state instead of reading it from the intent.
 */
package app.state

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager

class GpsStateMonitor(private val context: Context) {

    private var receiver: BroadcastReceiver? = null
    private lateinit var gpsState: GpsListener

    private fun createReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if ("android.location.PROVIDERS_CHANGED" == intent.action) {
                val manager: LocationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gpsEnabled: Boolean = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val networkEnabled: Boolean = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                // The state is disabled only when both GPS and network are off, and either one on
                // counts as enabled. For example, GPS off with network on calls onEnabled.
                if (!gpsEnabled && !networkEnabled) {
                    gpsState.onDisabled()
                } else {
                    gpsState.onEnabled()
                }
            }
        }
    }

    fun unregister() {
        val rcv = receiver
        if (rcv != null) {
            context.unregisterReceiver(rcv)
            receiver = null
        }
    }

    fun register(state: GpsListener) {
        receiver = createReceiver()

        context.registerReceiver(receiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION).apply {
            addAction(Intent.ACTION_PROVIDER_CHANGED) })
        gpsState = state
    }

    interface GpsListener {
        fun onEnabled()
        fun onDisabled()
    }
}
