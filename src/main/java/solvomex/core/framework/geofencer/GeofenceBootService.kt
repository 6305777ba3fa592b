package solvomex.core.framework.geofencer

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.app.JobIntentService
import logging.Logger
import org.koin.android.ext.android.inject

/**
 * Restores the stored geofences after the device booted (the system forgets them on reboot), and
 * records the restart so that GeofenceBroadcastReceiver ignores the events the re-registration
 * sets off during its grace period.
 */
class GeofenceBootService : JobIntentService() {

    private val preferences: SharedPreferences by inject()

    override fun onHandleWork(intent: Intent) {
        Logger.info("GeofenceBootService: re-adding geofences after $intent")
        preferences.edit().putLong("last_restart_timestamp", System.currentTimeMillis()).apply()
        Geofencer.getRepository().reAddAll()
    }

    companion object {
        private const val JOB_ID = 999998

        fun start(context: Context, intent: Intent) {
            enqueueWork(context, GeofenceBootService::class.java, JOB_ID, intent)
        }
    }
}
