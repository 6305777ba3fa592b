/*
 * Receives geofence broadcasts and starts work for an entered geofence. Events that arrive within
 * one minute of the restart timestamp stored in preferences are dropped first, before the context
 * and intent are checked. For an enter transition, the first triggering geofence's request id is
 * looked up in the Geofencer repository. The job intent service class named in the stored geofence
 * is then enqueued, with the geofence id as an extra. The nested helper is a KoinComponent that
 * supplies the formatter and preferences only when they are first used.
 */
package solvomex.core.framework.geofencer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.app.JobIntentService
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import app.dates.Clock
import time.TimeFormatter
import logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Listens for geofence events on the device and enqueues the work stored with an
 * entered geofence
 */
class GeofenceBroadcastReceiver : BroadcastReceiver() {

    /**
     * Helper giving access to the injected dependencies, created only when needed
     */
    private val geofenceReceiverHelper by lazy { GeofenceReceiverHelper() }

    override fun onReceive(context: Context?, intent: Intent?) {
        // If no restart timestamp is stored, the default of 0 makes the difference equal to the
        // current epoch time, which is far above the grace period, so the event is processed.
        val timeDifference = System.currentTimeMillis() - geofenceReceiverHelper.getLastRestartTimestamp()

        // Example: a restart stored at 1 000 000 ms and an event at 1 050 000 ms give 50 000,
        // which is not above 60 000, so the event is ignored.
        if (timeDifference <= RESTART_GRACE_PERIOD_MILLISECONDS) {
            // Event has been triggered by a restart; ignore it
            Logger.info("GeofenceReceiver: Geofence was triggered by a restart event. Ignoring it.")
            return
        }

        if (context == null) {
            Logger.info("GeofenceReceiver: context was null")
            return
        }

        if (intent == null) {
            Logger.info("GeofenceReceiver: intent was null")
            return
        }

        val geofenceEvent = GeofencingEvent.fromIntent(intent)

        // The error is only logged and the transition is still evaluated.
        if (geofenceEvent.hasError()) {
            Logger.error("GeofenceReceiver: ${geofenceEvent.errorCode}")
        }

        when (geofenceEvent.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> {
                // Only the first triggering geofence is handled, and any others in the same event
                // are skipped.
                if (geofenceEvent.triggeringGeofences.isNotEmpty()) {
                    val geofence =
                        Geofencer.getRepository().findGeofence(geofenceEvent.triggeringGeofences[0].requestId)

                    // A request id that is not in the stored list enqueues nothing.
                    geofence?.let {
                        Logger.info("GeofenceReceiver: geofence triggered; timestamp: ${geofenceReceiverHelper.formatTimestamp()}")

                        // hand the event over to the job intent service stored with the geofence
                        val targetClass = Class.forName(it.intentClassName)
                        val workIntent = Intent().apply {
                            putExtra("geofenceId", it.id)
                        }
                        // Every enqueue passes the same fixed job id.
                        JobIntentService.enqueueWork(
                            context,
                            targetClass, 999999,
                            workIntent
                        )
                    }
                }
            }

            else -> Logger.info("GeofenceReceiver: Unknown geofencing error")
        }
    }

    /**
     * Lets the receiver, which the system creates without injection, get dependencies from Koin.
     */
    class GeofenceReceiverHelper : KoinComponent {

        private val timestampFormatter: TimeFormatter by inject()

        private val preferences: SharedPreferences by inject()

        fun formatTimestamp() = timestampFormatter.format(Clock.now())

        fun getLastRestartTimestamp(): Long {
            return preferences.getLong("last_restart_timestamp", 0L)
        }
    }

    companion object {

        /**
         * Period after a restart during which geofence events are ignored by the receiver
         */
        private const val RESTART_GRACE_PERIOD_MILLISECONDS = 60_000L
    }
}
