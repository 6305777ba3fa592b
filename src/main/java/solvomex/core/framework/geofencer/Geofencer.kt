/*
 * Process-wide singleton that fronts a GeofenceStore. Callers get it through getInstance, inject
 * the store with setRepository, then add, look up, list or remove geofences, and each of those
 * calls goes to the store. The store must be set before any of those calls, because reading the
 * lateinit property earlier throws. getGeofenceFromIntent lets an intent handler resolve the
 * geofence whose id travels in the intent extras.
 */
package solvomex.core.framework.geofencer

import android.content.Intent

class Geofencer {

    private lateinit var repository: GeofenceStore


    companion object {

        private var instance: Geofencer? = null

        fun getInstance(): Geofencer {
            if (instance == null) {
                instance = Geofencer()
            }
            return instance!!
        }

        fun Geofencer.setRepository(repo: GeofenceStore) {
            this.repository = repo
        }

        fun getRepository(): GeofenceStore {
            return getInstance().repository
        }

        /**
         * Returns null when the intent has no extras or no "geofenceId" string; otherwise looks
         * the id up through the singleton's store.
         */
        fun getGeofenceFromIntent(intent: Intent): GeofenceData? {
            val geofenceId = intent.extras?.getString("geofenceId")
            return geofenceId?.let { getInstance().getGeofence(geofenceId) }
        }

    }

    /**
     * Throws IllegalStateException when intentClassName is null; otherwise writes it onto the
     * passed geofence before storing it.
     */
    fun addGeofence(geofence: GeofenceData, intentClassName: String?, success: (() -> Unit)? = null) {
        intentClassName?.let {
            geofence.intentClassName = it
            repository.addGeofence(geofence) {
                success?.invoke()
            }
        } ?: throw IllegalStateException("Geofence#intentClassName cannot be null!")
    }

    fun getGeofence(id: String): GeofenceData? {
        return repository.findGeofence(id)
    }

    fun getAllGeofences(): MutableList<GeofenceData> {
        return repository.getAll()
    }

    @Suppress("CascadeIf")
    fun removeGeofence(id: String, success: (Boolean) -> Unit) {
        // An unknown id reports false without reaching the store; a found geofence goes with the
        // callback to checkInside, which decides what success receives.
        val geofence = repository.findGeofence(id)
        if (geofence == null) {
            success.invoke(false)
            return
        }
        repository.checkInside(geofence, success)
    }
}
