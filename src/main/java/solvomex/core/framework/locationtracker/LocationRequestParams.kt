/*
 * Holds location-request settings read once from integer resources at construction. The update
 * interval, fastest interval and max wait time are kept in milliseconds as Long, the minimum
 * distance in meters as Float, and the priority is fixed at high accuracy.
 * LocationUpdateManager.createLocationRequest reads them through the getters. The fields are
 * private and never reassigned here, so each instance keeps the values it loaded.
 */
package solvomex.core.framework.locationtracker

import android.content.Context
import com.google.android.gms.location.LocationRequest
import fennezo.solvomex.R
import solvomex.core.framework.extensions.getIntegerResource

open class LocationRequestParams(context: Context) {

    private var intervalMillis = context.getIntegerResource(R.integer.location_update_interval_in_millis).toLong()
    private var fastestIntervalMillis = context.getIntegerResource(R.integer.location_fastest_update_interval_in_millis).toLong()
    private var priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    private var maxWaitTimeMillis = context.getIntegerResource(R.integer.location_max_wait_time_interval_in_millis).toLong()
    private var minDistanceMeters = context.getIntegerResource(R.integer.location_min_distance_for_updates_in_meters).toFloat()

    fun getFastestIntervalMillis(): Long {
        return fastestIntervalMillis
    }

    fun getIntervalMillis(): Long {
        return intervalMillis
    }

    fun getMaxWaitTimeMillis(): Long {
        return maxWaitTimeMillis
    }

    fun getPriority(): Int {
        return priority
    }

    fun getMinDistanceMeters(): Float {
        return minDistanceMeters
    }

}
