package solvomex.core.framework.geofencer

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import app.android.getPendingIntentFlags
import fennezo.solvomex.R
import logging.Logger
import app.rollout.FeatureGate

internal class GeofenceRepositoryImpl(
    private val context: Context,
    private val remoteConfigManager: FeatureGate,
    private val preferences: SharedPreferences
) : GeofenceStore {

    private val geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(context)

    /**
     * Searches for a geofence with an equal [GeofenceData.id]-property
     * from available [getAll] geofences.
     *
     * @param id Unique identifier as [String]
     * @return Geofence wrapper
     * @see [GeofenceData]
     */
    override fun findGeofence(id: String): GeofenceData? {
        return getAll().firstOrNull {
            it.id == id
        }
    }

    /**
     * Registers given [geofence] with the system if the fine location permission
     * has been granted and adds it to the storage of geofences.
     *
     * @param geofence Geofence wrapper
     * @param success Operation was successful
     * @see [Geofence]
     */
    @SuppressLint("MissingPermission")
    override fun addGeofence(geofence: GeofenceData, success: () -> Unit) {
        // Without fine location permission this returns silently. The geofence is not stored and
        // success is never invoked.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val geofenceObject = createGeofence(geofence)
        // Storage is written only after the system accepts the geofence. On failure nothing is
        // stored and success is not called.
        geofencingClient.addGeofences(
            buildGeofencingRequest(geofenceObject),
            createPendingIntent()
        ).addOnSuccessListener { onAddSuccess(geofence, success, it) }
            .addOnFailureListener(this::onAddFailure)
    }

    /**
     * Creates an immutable [Geofence]-object from given [geofence]
     */
    private fun createGeofence(geofence: GeofenceData): Geofence {
        return Geofence.Builder()
            .setRequestId(geofence.id)
            .setLoiteringDelay(context.resources.getInteger(R.integer.loitering_delay))
            .setNotificationResponsiveness(context.resources.getInteger(R.integer.notification_responsiveness))
            .setExpirationDuration(-1L)
            .setCircularRegion(geofence.latitude, geofence.longitude, geofence.radius.toFloat())
            .setTransitionTypes(geofence.transitionType)
            .build()
    }

    /**
     * Builds a geofencing request using given [geofence]
     */
    private fun buildGeofencingRequest(geofence: Geofence): GeofencingRequest {
        return GeofencingRequest.Builder().apply {
            val devModeEnabled = preferences.getBoolean("dev_mode_enabled", false)
            Logger.debug("GeofenceRepositoryImpl: dev_mode_enabled=$devModeEnabled; trigger_remote_flag=${remoteConfigManager.isSetupTriggerEnabled()}")

            // The initial enter trigger is only set when remotely enabled and in dev mode
            if (remoteConfigManager.isSetupTriggerEnabled() && devModeEnabled) {
                Logger.debug("GeofenceRepositoryImpl: trigger enabled")
                setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            } else {
                Logger.debug("GeofenceRepositoryImpl: trigger skipped")
            }

            // Each request carries exactly one geofence.
            addGeofences(listOf(geofence))
        }.build()
    }

    /**
     * Creates a [PendingIntent] that triggers a [GeofenceBroadcastReceiver]
     */
    @SuppressLint("UnspecifiedImmutableFlag") // calculated as part of code
    private fun createPendingIntent(): PendingIntent {
        // The same request code and intent are used every time, so adding and removing refer to
        // one shared PendingIntent. Removing by it drops every geofence registered through it.
        val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
        return PendingIntent.getBroadcast(
            context,
            REQ_GEOFENCE,
            intent,
            getPendingIntentFlags()
        )
    }

    /**
     * Stores the added geofence and invokes the success-callback
     */
    private fun onAddSuccess(geofence: GeofenceData, success: () -> Unit, it: Void?) {
        // Appends without checking ids. Adding the same id twice stores two entries, and
        // findGeofence returns the first.
        preferences.edit().putString(JSON_PREF_KEY, (getAll() + geofence).toJson()).apply()
        success.invoke()
    }

    /**
     * Logs the failure
     */
    private fun onAddFailure(it: Exception) {
        Logger.exception(it)
    }

    /**
     * Removes all geofences and adds the previously stored ones again
     */
    override fun reAddAll() {
        // The snapshot is taken before removeAll clears the storage. Reading afterwards would
        // return an empty list.
        val geofences = getAll()
        // Re-adding happens only after removal succeeds. If removal fails, the stored list is kept
        // but nothing is re-registered.
        removeAll {
            geofences.forEach { geofence ->
                addGeofence(geofence) {}
            }
        }
    }

    /**
     * Removes given geofence from the storage.
     */
    override fun checkInside(geofence: GeofenceData, success: (Boolean) -> Unit) {
        val geofences = getAll().toMutableList()
        // Removes only the first element equal to the given geofence. The callback always receives
        // true, even when nothing matched.
        geofences.remove(geofence)

        preferences.edit().putString(JSON_PREF_KEY, geofences.toJson()).apply()
        success.invoke(true)
    }

    /**
     * Returns a list of all geofences
     *
     * @see [GeofenceData]
     */
    override fun getAll(): List<GeofenceData> {
        // Both a missing key and a blank value yield an empty list. Malformed JSON makes Gson
        // throw.
        return if (preferences.getString(JSON_PREF_KEY, "").isNullOrBlank()) {
            emptyList()
        } else {
            gson.fromJson(
                preferences.getString(JSON_PREF_KEY, "")!!,
                Array<GeofenceData>::class.java
            ).toList()
        }
    }

    /**
     * Removes the registered geofences from the system and, on success, from the storage
     */
    fun removeAll(success: () -> Unit) {
        // If the client returns null, neither callback runs and success is never invoked.
        geofencingClient.removeGeofences(createPendingIntent())?.apply {
            addOnSuccessListener { onRemoveSuccess(success, it) }
            addOnFailureListener(this@GeofenceRepositoryImpl::onRemoveFailure)
        }
    }

    /**
     * Clears all Geofences from shared preferences and invokes the success-callback
     */
    private fun onRemoveSuccess(success: () -> Unit, it: Void?) {
        // Storage is cleared only after the system confirmed the removal.
        preferences.edit().remove(JSON_PREF_KEY).apply()
        success.invoke()
    }

    /**
     * Logs the failure
     */
    private fun onRemoveFailure(it: Exception) {
        Logger.exception(it)
    }

    companion object {

        /**
         * Preference key under which the geofences are stored as JSON
         */
        const val JSON_PREF_KEY = "GlueGeofence"

        /**
         * Request identifier for the [PendingIntent]
         */
        private const val REQ_GEOFENCE = 5999
    }
}
