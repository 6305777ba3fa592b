/*
 * Mutable record of one geofence's circle, texts and transition type.
 */
package solvomex.core.framework.geofencer

data class GeofenceData(
        var id: String = "",
        var deviceName: String = "",
        var latitude: Double = 0.0,
        var longitude: Double = 0.0,
        var radius: Double = 0.0,
        var title: String = "",
        var message: String = "",
        var transitionType: Int = 1) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var intentClassName: String = ""
}
