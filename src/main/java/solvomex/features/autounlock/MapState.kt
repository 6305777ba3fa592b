/*
 * Immutable snapshot of map display settings plus the geofences to draw; the defaults describe an
 * unready map at zoom 15, with every flag except the my-location button turned off.
 */
package solvomex.features.autounlock

import solvomex.core.framework.geofencer.GeofenceData

data class MapState(
    val geofences: List<GeofenceData> = emptyList(),
    val zoomLevel: Float = 15f,
    val isReady: Boolean = false,
    val gesturesEnabled: Boolean = false,
    val isMyLocationEnabled: Boolean = false,
    val isMapToolbarEnabled: Boolean = false,
    val isMyLocationButtonEnabled: Boolean = true,
    val shouldShowLastKnownLocation: Boolean = false,
    val shouldShowChosenLocation: Boolean = false,
)
