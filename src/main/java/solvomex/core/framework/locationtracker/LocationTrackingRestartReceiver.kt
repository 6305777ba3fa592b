/*
 * Restarts LocationTrackingRestartService on any broadcast it receives, including the one the
 * service sends from onDestroy.
 */
package solvomex.core.framework.locationtracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import logging.Logger

class LocationTrackingRestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.debug("LocationTrackingRestartReceiver Broadcast listened. Service tried to stop")
        // From Android O the service must be started as a foreground service; a null context
        // starts nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context?.startForegroundService(Intent(context, LocationTrackingRestartService::class.java))
        } else {
            context?.startService(Intent(context, LocationTrackingRestartService::class.java))
        }
    }
}
