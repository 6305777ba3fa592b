/*
 * Immutable snapshot of everything the auto-unlock screen renders. The view model replaces it
 * whole with copy() on each change, and its defaults are the state before any intro is built.
 */
package solvomex.features.autounlock

data class AutoUnlockState(
    val type: MapAction = MapAction.Idle,
    val titleText: String = "",
    val messageText: String = "",
    val primaryButtonText: String = "",
    val mapSate: MapState = MapState(),
    val zoneState: ZoneState = ZoneState(),
    val isPrimaryButtonEnabled: Boolean = false,
    val isBgLocationPermissionRequested: Boolean = false,
    val isBgLocationPermissionGranted: Boolean = false,
    val isBgLocationPermissionShowRationale: Boolean = false,
    val isRadiusSliderVisible: Boolean = false,
    val shouldShowStaticMap: Boolean = true,
)
