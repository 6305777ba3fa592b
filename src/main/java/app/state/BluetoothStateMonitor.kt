/*
 * Forwards Bluetooth adapter on/off broadcasts to a single listener. register creates a new
 * receiver, subscribes it to ACTION_STATE_CHANGED and then stores the listener. unregister
 * detaches the receiver and nulls the field, so calling it again does nothing. Transitional states
 * are ignored.
 */
package app.state

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BluetoothStateMonitor(private val context: Context) {

    private var receiver: BroadcastReceiver? = null
    private lateinit var btState: BluetoothListener

    private fun createReceiver(): BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
                // A missing extra gives -1, which matches neither branch, so no callback runs.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                when (state) {
                    BluetoothAdapter.STATE_OFF -> {
                        btState.onTurnedOff()
                    }
                    BluetoothAdapter.STATE_ON -> {
                        btState.onTurnedOn()
                    }
                }
            }
        }
    }

    fun unregister() {
        // The local copy lets the null check smart-cast the mutable property.
        val rcv = receiver
        if (rcv != null) {
            context.unregisterReceiver(rcv)
            receiver = null
        }
    }

    fun register(state: BluetoothListener) {
        receiver = createReceiver()

        context.registerReceiver(receiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        btState = state
    }

    interface BluetoothListener {
        fun onTurnedOff()
        fun onTurnedOn()
    }
}
