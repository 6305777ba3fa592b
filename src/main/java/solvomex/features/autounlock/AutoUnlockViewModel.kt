/*
 * Drives the auto-unlock screen for one lock. It keeps a single AutoUnlockState in LiveData and
 * moves it between three views chosen by type: intro (MapAction.Dismissed), map picking once
 * enabled (MapAction.Loading) and zone info (MapAction.Failed). init must run first, because it
 * sets the lateinit geofencer and manager and the initial state that many methods read with !!.
 * Map taps and radius changes rewrite the state's geofence list to one GeofenceData for this lock.
 * The primary button then chains removal, registration and enabling through geofencer and
 * autoUnlockManager callbacks, while one-shot signals go out through three SingleEventLiveData
 * fields.
 */
package solvomex.features.autounlock

import android.annotation.SuppressLint
import android.content.SharedPreferences
import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.failure.FailureViewModel
import app.failure.SingleEventLiveData
import app.resources2.ResourceProvider
import app.rollout.FeatureGate
import autounlock.AutoUnlockManager
import com.google.android.gms.location.Geofence
import com.google.android.gms.maps.model.LatLng
import fennezo.solvomex.R
import solvomex.core.framework.extensions.getIntegerResource
import solvomex.core.framework.geofencer.GeofenceData
import solvomex.core.framework.geofencer.GeofenceIntentService
import solvomex.core.framework.geofencer.Geofencer

class AutoUnlockViewModel(
    private val lockId: String,
    private val lockSN: String,
    private val resourceProvider: ResourceProvider,
    private val analytics: Analytics,
    private val preferences: SharedPreferences,
    private val autoUnlockResourceProvider: AutoUnlockResourceProvider,
    private val remoteConfigManager: FeatureGate
) : FailureViewModel() {

    private lateinit var geofencer: Geofencer
    private lateinit var autoUnlockManager: AutoUnlockManager

    /**
     * Only this class writes the state; getState hands it out as read-only LiveData through a
     * cast.
     */
    private val state = MutableLiveData<AutoUnlockState>()
    /**
     * Each event carries no data: each fires once per action so the view reacts a single time.
     */
    private val enableEvent = SingleEventLiveData<Unit>()
    private val zoneInfoEvent = SingleEventLiveData<Unit>()
    private val dismissEvent = SingleEventLiveData<Unit>()

    fun getDismissEvent() = dismissEvent
    fun getEnableEvent() = enableEvent
    fun getZoneInfoEvent() = zoneInfoEvent
    fun getState() = state as LiveData<AutoUnlockState>

    /**
     * Calling anything that touches geofencer or autoUnlockManager before this throws
     * UninitializedPropertyAccessException, and state stays null until here. The starting map
     * holds every stored geofence, not only this lock's.
     */
    fun init(geofencer: Geofencer, autoUnlockManager: AutoUnlockManager) {
        this.geofencer = geofencer
        // The shared manager instance is used, not the one passed in
        this.autoUnlockManager = AutoUnlockManager.getInstance().initialize(preferences, lockId)
        state.value = AutoUnlockState(
            mapSate = MapState(
                geofences = geofencer.getAllGeofences()
            )
        )
    }

    /**
     * The event name depends on the view: intro and enabled map picking each log their own, and
     * the zone-info view only dismisses.
     */
    fun onNotNowClicked() {
        when (state.value?.type) {
            MapAction.Dismissed -> analytics.trackEvent("auto_unlock_intro_not_now")
            MapAction.Loading -> analytics.trackEvent("auto_unlock_not_now")
            else -> {}
        }
        dismissEvent.value = Unit
    }

    /**
     * The request flag set here is what refreshState later combines with the granted flag to
     * choose the enabled view.
     */
    private fun onEnableClicked() {
        enableEvent.value = Unit
        state.value = state.value?.copy(
            isBgLocationPermissionRequested = true
        )
        analytics.trackEvent(
            "auto_unlock_intro_enable_it"
        )
    }

    fun showEnabledState() {
        state.value = buildEnabledState()
    }

    fun showIntroState() {
        state.value = buildIntroState()
    }

    private fun onZoneInfoClicked() {
        state.value = buildZoneState()
        analytics.trackEvent(
            "auto_unlock_zone_info_button"
        )
    }

    fun onZoneInfoClosed() {
        zoneInfoEvent.value = Unit
    }

    /**
     * Requires at least one geofence in the map state: geofences[0] throws on an empty list. The
     * first entry gets the new radius, the list shrinks to that entry and the slider is hidden.
     * Zone info (Failed) ignores the change.
     */
    fun onRadiusChanged(radius: Double) {
        if (state.value!!.type == MapAction.Failed) return

        state.value!!.mapSate.geofences[0].copy(
            radius = radius
        ).let {
            state.value = state.value?.copy(
                mapSate = state.value!!.mapSate.copy(geofences = listOf(it)),
                isRadiusSliderVisible = false
            )
        }
    }

    /**
     * Branch order matters: an existing auto-unlock setup wins over everything, so a user who
     * already enabled it sees zone info rather than the intro. Granted is set true only by
     * buildEnabledState, so the middle branch holds once the enabled view has been shown after a
     * request.
     */
    fun refreshState() {
        when {
            autoUnlockManager.canAutoUnlock(resourceProvider.context, geofencer, lockId) -> {
                onZoneInfoClicked()
            }

            state.value!!.isBgLocationPermissionRequested &&
                    state.value!!.isBgLocationPermissionGranted -> {
                // The background location permission has been requested
                // and granted by now — refresh UI
                showEnabledState()
            }

            else -> showIntroState()
        }
    }

    /**
     * Each tap replaces all geofences with one new fence for this lock at the default radius. For
     * example, tapping twice leaves only the second point. The slider shows only when the feature
     * gate allows it.
     */
    fun onMapLocationChanged(latLng: LatLng) {
        if (state.value!!.type == MapAction.Failed) return

        createGeofence(latLng).let {
            state.value = state.value?.copy(
                mapSate = state.value!!.mapSate.copy(
                    geofences = listOf(it),
                    shouldShowLastKnownLocation = false,
                    shouldShowChosenLocation = true
                ),
                isPrimaryButtonEnabled = true,
                isRadiusSliderVisible = remoteConfigManager.isHomezoneRadiusEnabled()
            )
        }
    }

    fun showRadiusSlider() {
        state.value = state.value?.copy(
            mapSate = state.value!!.mapSate.copy(
                isReady = true
            )
        )
    }

    @SuppressLint("MissingPermission")
    fun onPrimaryButtonTapped() {
        if (state.value?.type == MapAction.Dismissed) {
            onEnableClicked()
        } else {
            val geofenceData = state.value?.mapSate?.geofences
                ?.firstOrNull { it.id == lockId } ?: return

            // The existing geofence (if any) is removed before the new one is added
            geofencer.removeGeofence(lockId) {
                geofencer.addGeofence(
                    geofence = geofenceData,
                    intentClassName = GeofenceIntentService::class.java.canonicalName
                ) {
                    autoUnlockManager.enableAutoUnlock(geofenceData) {
                        if (it) dismissEvent.value = Unit
                    }
                }
            }
            // These events sit outside the callbacks, so they are sent whatever the enable result
            // turns out to be.
            analytics.trackEvent(
                "auto_unlock_toggled_on"
            )
            analytics.trackEvent(
                "auto_unlock_confirm_home_zone"
            )
        }
    }

    /**
     * Same as onRadiusChanged, with the same single-geofence precondition, but the slider
     * visibility is left untouched.
     */
    fun onRadiusSet(radius: Double) {
        if (state.value!!.type == MapAction.Failed) return

        state.value!!.mapSate.geofences[0].copy(
            radius = radius
        ).let {
            state.value = state.value?.copy(
                mapSate = state.value!!.mapSate.copy(geofences = listOf(it))
            )
        }
    }

    private fun buildIntroState() = state.value!!.copy(
        type = MapAction.Dismissed,
        titleText = resourceProvider.getString(R.string.auto_unlock_enable_title),
        messageText = resourceProvider.getString(R.string.auto_unlock_enable_message),
        primaryButtonText = resourceProvider.getString(R.string.auto_unlock_enable_confirm),
        isPrimaryButtonEnabled = true,
        isBgLocationPermissionGranted = false
    )

    /**
     * The button is enabled only if a geofence for this lock is already listed. Geofences loaded
     * in init for other locks do not count, so a fresh setup waits for a map tap.
     */
    private fun buildEnabledState(): AutoUnlockState = state.value!!.copy(
        type = MapAction.Loading,
        titleText = resourceProvider.getString(R.string.auto_unlock_enabled_title),
        messageText = resourceProvider.getString(R.string.auto_unlock_enabled_message),
        primaryButtonText = resourceProvider.getString(R.string.auto_unlock_enabled_confirm),
        mapSate = state.value!!.mapSate.copy(
            gesturesEnabled = true,
            isMyLocationEnabled = true,
            shouldShowLastKnownLocation = true
        ),
        isPrimaryButtonEnabled = state.value?.mapSate?.geofences?.any { it.id == lockId } ?: false,
        isBgLocationPermissionGranted = true,
        shouldShowStaticMap = false
    )

    /**
     * With no stored geofence for this lock the state is returned unchanged, yet the caller still
     * logs its analytics event.
     */
    private fun buildZoneState(): AutoUnlockState {
        val geofenceForZoneInfo = geofencer.getGeofence(lockId)

        if (geofenceForZoneInfo == null) {
            return state.value!!
        }

        val isNearHome = autoUnlockManager.isNearHome(
            geofencer = geofencer,
            lockId = lockId
        )

        // isNearHome selects the header, title, subtitle, message, icon and colour. cta does not
        // depend on it and is kept as a resource id rather than a resolved string.
        return state.value!!.copy(
            type = MapAction.Failed,
            mapSate = state.value!!.mapSate.copy(
                geofences = listOf(geofenceForZoneInfo),
                gesturesEnabled = true,
                isMyLocationEnabled = true,
                isMyLocationButtonEnabled = true,
                shouldShowChosenLocation = true
            ),
            zoneState = state.value!!.zoneState.copy(
                header = resourceProvider.getString(
                    autoUnlockResourceProvider.headerRes(isNearHome)
                ),
                title = resourceProvider.getString(
                    autoUnlockResourceProvider.titleRes(isNearHome)
                ),
                subtitle = resourceProvider.getString(
                    autoUnlockResourceProvider.subtitleRes(isNearHome)
                ),
                message = resourceProvider.getString(
                    autoUnlockResourceProvider.messageRes(isNearHome)
                ),
                cta = autoUnlockResourceProvider.ctaRes(),
                icon = autoUnlockResourceProvider.iconRes(isNearHome),
                color = autoUnlockResourceProvider.colorRes(isNearHome)
            ),
            shouldShowStaticMap = false
        )
    }

    /**
     * The fence fires on entry only, and its id is lockId so onPrimaryButtonTapped can find it.
     * The radius comes from an integer resource converted to Double.
     */
    private fun createGeofence(latLng: LatLng) = GeofenceData(
        id = lockId,
        deviceName = lockSN,
        latitude = latLng.latitude,
        longitude = latLng.longitude,
        radius = resourceProvider
            .context
            .getIntegerResource(R.integer.geofence_default_radius)
            .toDouble(),
        transitionType = Geofence.GEOFENCE_TRANSITION_ENTER
    )
}
