/*
 * Background work for each forwarded location broadcast. It saves the last latitude and longitude
 * as strings in the injected SharedPreferences. Then, for each lock with an auto-unlock preference
 * key, it asks AutoUnlockManager whether the device is near home for that lock. It sends a
 * home-zone or away-zone analytics event carrying the coordinates.
 */
package solvomex.core.framework.locationtracker

import android.content.Intent
import android.content.SharedPreferences
import analytics.Analytics
import androidx.core.app.JobIntentService
import autounlock.AutoUnlockManager
import com.google.android.gms.location.LocationResult
import logging.Logger
import org.koin.android.ext.android.inject
import solvomex.core.framework.geofencer.Geofencer

class LocationTrackerUpdateIntentService : JobIntentService() {

    private val preferences: SharedPreferences by inject()
    private val analyticsTracker: Analytics by inject()

    override fun onHandleWork(intent: Intent) {
        // A forwarded intent without a location result ends the work without storing anything.
        val result = LocationResult.extractResult(intent) ?: return
        storeLocation(result)
    }

    private fun storeLocation(result: LocationResult) {
        // Two separate edits, each applied asynchronously; coordinates are kept as decimal
        // strings.
        preferences
                .edit()
                .putString("locationResult_Lat", result.lastLocation.latitude.toString())
                .apply()

        preferences
                .edit()
                .putString("locationResult_Lng", result.lastLocation.longitude.toString())
                .apply()

        sendZoneEvents(result)
    }

    private fun sendZoneEvents(result: LocationResult) {

        val allEntries: Map<String, *> = preferences.all
        // Auto-unlock keys look like "AutoUnlockEnabled_<lockId>"
        val enabledAutoUnlockLocks = allEntries
                .filter { it.key.contains("AutoUnlockEnabled_%s".substringBefore("_")) }
                .keys

        // The filter pattern reduces to "AutoUnlockEnabled", so every key containing that text
        // counts, whatever its stored value; with no such keys no event is sent.
        for (key in enabledAutoUnlockLocks) {

            // Takes the text after the first underscore: "AutoUnlockEnabled_42" gives "42".
            val lockId = key.substringAfter("_")
            val isHomeZone = AutoUnlockManager.getInstance().isNearHome(Geofencer.getInstance(), lockId)

            val eventId = if (isHomeZone) {
                "auto_unlock_home_zone"
            } else {
                "auto_unlock_away_zone"
            }

            analyticsTracker.track(eventId, mapOf(
                    "lockId" to lockId,
                    "currentLat" to result.lastLocation.latitude,
                    "currentLng" to result.lastLocation.longitude))

            Logger.debug("LocationTrackerUpdateService: event:$eventId; currentLat: ${result.lastLocation.latitude}; currentLng: ${result.lastLocation.longitude}")
        }

    }
}
