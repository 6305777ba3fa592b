/*
 * Registers and removes fused location updates that arrive as broadcasts to
 * LocationTrackerUpdateBroadcastReceiver rather than through a callback. startLocationUpdates
 * builds parameters from resources. createLocationRequest maps them onto a LocationRequest, and
 * createPendingIntent supplies the delivery target.
 */
package solvomex.core.framework.locationtracker

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.android.getPendingIntentFlags
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import logging.Logger

object LocationUpdateManager {

    @SuppressLint("MissingPermission")
    fun requestLocationUpdates(context: Context, params: LocationRequestParams) {
        // Without location permission the SecurityException is logged and no updates are
        // registered.
        try {
            Logger.debug("Starting location updates")
            LocationServices.getFusedLocationProviderClient(context)
                .requestLocationUpdates(createLocationRequest(context, params), createPendingIntent(context))
        } catch (e: SecurityException) {
            Logger.error(e)
        }
    }

    fun removeLocationUpdates(context: Context) {
        Logger.debug("Removing location updates")
        // Removal works because createPendingIntent rebuilds an equal PendingIntent, with the same
        // request code, component and action as the one registered.
        LocationServices.getFusedLocationProviderClient(context)
            .removeLocationUpdates(createPendingIntent(context))
    }

    fun startLocationUpdates(context: Context) {
        requestLocationUpdates(context, LocationRequestParams(context))
    }

    private fun createLocationRequest(context: Context, params: LocationRequestParams): LocationRequest {
        // setSmallestDisplacement holds back updates until the device has moved at least the
        // minimum distance; setMaxWaitTime lets updates be batched up to that delay.
        val request = LocationRequest.create()
            .setInterval(params.getIntervalMillis())
            .setFastestInterval(params.getFastestIntervalMillis())
            .setPriority(params.getPriority())
            .setMaxWaitTime(params.getMaxWaitTimeMillis())
            .setSmallestDisplacement(params.getMinDistanceMeters())
        return request
    }

    private fun createPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, LocationTrackerUpdateBroadcastReceiver::class.java).apply {
            action = "solvomex.core.framework.locationtracker.PROCESS_UPDATES"
        }
        return PendingIntent.getBroadcast(
            context,
            5998,
            intent,
            getPendingIntentFlags()
        )
    }

}
