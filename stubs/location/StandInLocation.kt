// Stand-in for the device's location service (Google Play services' geofencing and fused location
// provider), which the host (Robolectric) lacks: the app's GeofencingClient and
// FusedLocationProviderClient calls register here, and a test moves the phone, which fires the
// registered PendingIntents with the extras the service adds (a geofence transition, a LocationResult).
package stubs.location

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object StandInLocation {
    private val geofences = linkedMapOf<String, Pair<Geofence, PendingIntent>>()
    private val updates = mutableListOf<PendingIntent>()

    /** The request ids of the geofences the service watches. */
    fun geofenceIds(): Set<String> = synchronized(this) { geofences.keys.toSet() }

    /** Whether location updates are requested. */
    fun tracking(): Boolean = synchronized(this) { updates.isNotEmpty() }

    /** A reboot: the service forgets every geofence and location request. */
    fun reboot() = synchronized(this) { geofences.clear(); updates.clear() }

    /** The phone enters the geofence [requestId]: its PendingIntent fires with the transition. */
    fun enter(context: Context, requestId: String) {
        val (geofence, intent) = synchronized(this) { geofences.getValue(requestId) }
        val parcel = Parcel.obtain()
        (geofence as Parcelable).writeToParcel(parcel, 0)
        val bytes = parcel.marshall().also { parcel.recycle() }
        intent.send(context, 0, Intent()
            .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
            .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes)))
    }

    /** The phone is at [location]: each location-update PendingIntent fires with it. */
    fun moveTo(context: Context, location: Location) {
        val fill = Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(listOf(location)))
        synchronized(this) { updates.toList() }.forEach { it.send(context, 0, fill) }
    }

    class Geofencing(context: Context) : GeofencingClient(context) {
        override fun addGeofences(request: GeofencingRequest, intent: PendingIntent): Task<Void> {
            synchronized(StandInLocation) { request.geofences.forEach { geofences[it.requestId] = it to intent } }
            return Tasks.forResult(null)
        }

        override fun removeGeofences(intent: PendingIntent): Task<Void> {
            synchronized(StandInLocation) { geofences.values.removeAll { it.second == intent } }
            return Tasks.forResult(null)
        }

        override fun removeGeofences(ids: List<String>): Task<Void> {
            synchronized(StandInLocation) { ids.forEach { geofences.remove(it) } }
            return Tasks.forResult(null)
        }
    }

    class FusedLocation(context: Context) : FusedLocationProviderClient(context) {
        override fun requestLocationUpdates(request: LocationRequest, intent: PendingIntent): Task<Void> {
            synchronized(StandInLocation) { updates.remove(intent); updates.add(intent) }
            return Tasks.forResult(null)
        }

        override fun removeLocationUpdates(intent: PendingIntent): Task<Void> {
            synchronized(StandInLocation) { updates.remove(intent) }
            return Tasks.forResult(null)
        }
    }
}
