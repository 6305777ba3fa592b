/*
 * Receives the fused-location broadcasts registered by LocationUpdateManager and passes any that
 * carry a LocationResult to LocationTrackerUpdateIntentService. It forwards the original intent,
 * so the service extracts the result again.
 */
package solvomex.core.framework.locationtracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.android.gms.location.LocationResult
import logging.Logger

class LocationTrackerUpdateBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Logger.debug("LocationTrackerReceiver onReceive $intent")

        if (intent == null) {
            return
        }
        // Only the action set in LocationUpdateManager.createPendingIntent is processed; any other
        // broadcast is ignored.
        if (intent.action != "solvomex.core.framework.locationtracker.PROCESS_UPDATES") {
            return
        }
        val result: LocationResult?

        try {
            result = LocationResult.extractResult(intent)
        } catch (e: Exception) {
            Logger.error(e)
            return
        }

        if (result == null) {
            return
        }

        Logger.debug("result = $result")
        val intentServiceName = LocationTrackerUpdateIntentService::class.java.canonicalName
        Logger.debug(intentServiceName)
        // JobIntentService needs the same job id on every enqueue for this service class.
        JobIntentService.enqueueWork(context, Class.forName(intentServiceName!!), 12445, intent)
    }
}
