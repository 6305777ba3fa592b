/*
 * Lets the user pick a map location and radius for auto-unlock on one lock, then turns the view
 * model's state into views and map settings. Taps, slider changes, map clicks and permission
 * results all go to the view model. It answers through observed state and one-shot events, which
 * `bindState` and `applyMapState` render. `onViewCreated` wires observers, the view model, the
 * location manager, the map and the listeners in that order. `onStart` asks for location
 * permissions each time the fragment starts.
 */
package solvomex.features.autounlock

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import autounlock.AutoUnlockManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import app.binding.AutoUnlockBinding
import app.binding.ZoneMessageCardBinding
import fennezo.common.presentation.extensions.observe
import fennezo.solvomex.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.android.getLocationPermissions
import solvomex.core.framework.BaseFragment
import solvomex.core.framework.extensions.drawGeofence
import solvomex.core.framework.extensions.getIntegerResource
import solvomex.core.framework.extensions.setDebouncedClickListener
import solvomex.core.framework.geofencer.GeofenceData
import solvomex.core.framework.geofencer.Geofencer

class AutoUnlockFragment : BaseFragment(), OnMapReadyCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws a NullPointerException
     * if it is used outside that window.
     */
    private var binding: AutoUnlockBinding? = null
    private var zoneDetailsBinding: ZoneMessageCardBinding? = null
    val args: AutoUnlockArgs by navArgs()
    /**
     * The view model is built with the lock id and serial number taken from the navigation
     * arguments.
     */
    private val viewModel: AutoUnlockViewModel by viewModel {
        parametersOf(args.lockId, args.lockSN)
    }

    /**
     * Assigned only in onMapReady, which arrives asynchronously after initMap, so any code that
     * touches it before then must check isInitialized first.
     */
    private lateinit var googleMap: GoogleMap
    /**
     * Assigned in initLocationManager during onViewCreated; findLastKnownLocation must not run
     * before that.
     */
    private lateinit var locationManager: LocationManager

    companion object

    /**
     * Returns the most accurate cached fix among enabled providers, where a smaller accuracy value
     * means a tighter radius. For example, gps at 12 m beats network at 40 m. It returns null if
     * no enabled provider has a fix.
     */
    @SuppressLint("MissingPermission")
    private fun findLastKnownLocation(): Location? {
        var lastKnownLocation: Location? = null

        val providers = locationManager.getProviders(true)
        for (provider in providers) {
            val location = locationManager.getLastKnownLocation(provider) ?: continue
            if (lastKnownLocation == null || location.accuracy < lastKnownLocation.accuracy) {
                lastKnownLocation = location
            }
        }

        return lastKnownLocation
    }

    private fun setupClickListeners() {
        with(getBinding()) {
            // Each button ignores repeat taps for 500 ms so one press sends one intent to the view
            // model.
            confirmButton.setDebouncedClickListener(500L) {
                requestUnlock()
            }
            closeButton.setDebouncedClickListener(500L) {
                onDismissRequested()
            }
            cancelButton.setDebouncedClickListener(500L) {
                onDismissRequested()
            }
            zoneDetailsPanel.okButton.setDebouncedClickListener(500L) {
                navigateBack()
            }
            // The radius is reported only when the finger lifts, not on every drag step.
            circleRadiusSlider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}

                override fun onStopTrackingTouch(slider: Slider) {
                    viewModel.onRadiusSet(slider.value.toDouble())
                }
            })
            // Commits the slider value, then resets the slider to the default radius resource so
            // the next adjustment starts from the default.
            circleRadiusConfirm.setDebouncedClickListener(500L) {
                viewModel.onRadiusChanged(circleRadiusSlider.value.toDouble())
                circleRadiusSlider.value =
                    requireContext().getIntegerResource(R.integer.geofence_default_radius).toFloat()
            }
        }
    }

    private fun setupGeofencer() {
        viewModel.init(
            geofencer = Geofencer.getInstance(),
            autoUnlockManager = AutoUnlockManager.getInstance()
        )
    }

    private fun initLocationManager() {
        locationManager = requireContext().getSystemService(android.content.Context.LOCATION_SERVICE) as LocationManager
    }

    private fun initMap() {
        (childFragmentManager.findFragmentById(R.id.mapView) as? SupportMapFragment)
            ?.getMapAsync(this)
    }

    //region Intent Handlers

    private fun navigateBack() {
        findNavController().navigateUp()
    }

    @SuppressLint("InlinedApi")
    private fun requestUnlock() {
        viewModel.onPrimaryButtonTapped()
    }

    private fun onMapClicked(latLng: LatLng) {
        viewModel.onMapLocationChanged(latLng)
    }

    /**
     * A null state throws IllegalStateException. Views are bound before map settings are applied.
     */
    private fun onStateChanged(state: AutoUnlockState?) {
        state ?: error("AutoUnlockFragment: AutoUnlockState should never be null.")
        bindState(state)
        applyMapState(state.mapSate)
    }

    /**
     * The Unit payload is ignored; the parameter only matches the observer signature.
     */
    private fun onNavigateBack(unit: Unit?) {
        navigateBack()
    }

    /**
     * The result of this request arrives in onLocationPermissionResult.
     */
    private fun onRequestBgLocationPermission(unit: Unit?) {
        backgroundLocationLauncher.launch(ACCESS_BACKGROUND_LOCATION)
    }

    private fun onDismissRequested() {
        viewModel.onNotNowClicked()
    }

    /**
     * If granted, the view model shows the enabled state; if denied, it is treated like closing
     * the zone info.
     */
    private fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            viewModel.showEnabledState()
        } else {
            viewModel.onZoneInfoClosed()
        }
    }

    /**
     * Builds and shows the dialog inside apply. Its single button only dismisses it.
     */
    private fun onShowBgLocationPermissionRationale(unit: Unit?): MaterialAlertDialogBuilder =
        MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_Glue_Dialog_Alert_Single_Action).apply {
            setTitle(getString(R.string.auto_unlock_background_location_permission_rationale_title))
            setMessage(getString(R.string.auto_unlock_background_location_permission_rationale_message))
            setPositiveButton(getString(R.string.ok_got_it)) { _, _ -> /*Do nothing*/ }
            create().show()
        }

    private fun onPermissionsResult(map: Map<String, Boolean>) {
        // Every requested location permission must be granted, whatever the order of the entries
        var resultOk = false
        // An empty result map counts as not granted. A mixed result such as fine=true,
        // coarse=false also fails and skips the refresh.
        resultOk = map.isNotEmpty() && map.values.all { it }
        if (resultOk) {
            viewModel.refreshState()
        }
    }
    //endregion

    private fun drawGeofences(geofenceData: List<GeofenceData>) {
        // Clearing first removes earlier overlays, so repeated states redraw the geofence circles
        // instead of stacking them.
        googleMap.clear()
        geofenceData.forEach {
            googleMap.drawGeofence(requireContext(), it)
        }
    }

    /**
     * Returns without moving the camera if either coordinate is null.
     */
    private fun moveCamera(map: GoogleMap?, lat: Double?, lng: Double?, zoomLevel: Float) {
        if (lat == null || lng == null) return
        val latLng = LatLng(lat, lng)
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel))
    }

    private fun setConfirmEnabled(enabled: Boolean) {
        getBinding().confirmButton.isEnabled = enabled
    }

    /**
     * A Failed state shows the zone details panel and hides the title, message and confirm button.
     * The non-failed fields keep whatever values they last had.
     */
    private fun bindState(state: AutoUnlockState) {
        val isFailed = state.type == MapAction.Failed

        with(getBinding()) {

            if (isFailed) {
                val zoneState = state.zoneState

                with(zoneDetailsPanel) {
                    headerTextView.text = zoneState.header
                    // The same zoneState.color is used both as the header background resource and
                    // as the subtitle text color.
                    headerTextView.setBackgroundResource(zoneState.color)
                    titleTextView.text = zoneState.title
                    subtitleTextView.text = zoneState.subtitle
                    subtitleTextView.setTextColor(ContextCompat.getColor(requireContext(), zoneState.color))
                    messageTextView.text = zoneState.message
                    zoneImageView.setImageResource(zoneState.icon)
                    okButton.setText(zoneState.cta)
                }

            } else {
                title.text = state.titleText
                message.text = state.messageText
                confirmButton.text = state.primaryButtonText
                setConfirmEnabled(state.isPrimaryButtonEnabled)

                circleRadiusConfirm.isVisible = state.isRadiusSliderVisible
                circleRadiusSlider.isVisible = state.isRadiusSliderVisible
            }

            title.isGone = isFailed
            messageParentView.isGone = isFailed
            confirmButton.isGone = isFailed
            // Reached through the separate zone binding, which points at the same panel views as
            // zoneDetailsPanel.
            getZoneDetailsBinding().root.isVisible = isFailed

            with(staticMapView) {
                isVisible = state.shouldShowStaticMap
            }
        }
    }

    private fun bindViewModel() {
        observe(viewModel.getState(), ::onStateChanged)
        observe(viewModel.getDismissEvent(), ::onNavigateBack)
        observe(viewModel.getEnableEvent(), ::onRequestBgLocationPermission)
        observe(viewModel.getZoneInfoEvent(), ::onShowBgLocationPermissionRationale)
    }

    @SuppressLint("MissingPermission")
    private fun applyMapState(mapState: MapState) {

        // Map settings from a state delivered before onMapReady are skipped here.
        if (!this::googleMap.isInitialized) return

        googleMap.isMyLocationEnabled = mapState.isMyLocationEnabled
        googleMap.uiSettings.isMapToolbarEnabled = mapState.isMapToolbarEnabled
        googleMap.uiSettings.isMyLocationButtonEnabled = mapState.isMyLocationButtonEnabled
        googleMap.uiSettings.setAllGesturesEnabled(mapState.gesturesEnabled)

        // An empty or null geofence list leaves previously drawn circles on the map.
        if (!mapState.geofences.isNullOrEmpty()) {
            drawGeofences(mapState.geofences)
        }
        if (mapState.shouldShowLastKnownLocation) {
            findLastKnownLocation()?.let {
                moveCamera(googleMap, it.latitude, it.longitude, mapState.zoomLevel)
            }
        }
        // If both camera flags are set, this move runs second, so the camera ends on the first
        // geofence.
        if (mapState.shouldShowChosenLocation) {
            val geofence = mapState.geofences.firstOrNull()
            moveCamera(googleMap, geofence?.latitude, geofence?.longitude, mapState.zoomLevel)
        }
    }

    // region Framework

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AutoUnlockBinding.inflate(inflater)
        // Bound to the root of the included panel, so both bindings refer to the same views.
        zoneDetailsBinding = ZoneMessageCardBinding.bind(getBinding().zoneDetailsPanel.root)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping both bindings releases the view tree. Any later getBinding call throws.
        binding = null
        zoneDetailsBinding = null
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so permissions are checked again when the user returns from
        // settings or another screen.
        permissionsLauncher.launch(getLocationPermissions().toTypedArray())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the view model is initialised, so state emitted during
        // init is rendered.
        bindViewModel()
        setupGeofencer()
        initLocationManager()
        initMap()
        setupClickListeners()
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map

        // Map taps become new location choices. Showing the radius slider waits until the map
        // exists.
        map.setOnMapClickListener(::onMapClicked)
        viewModel.showRadiusSlider()
    }

    private fun getBinding() = binding!!

    private fun getZoneDetailsBinding() = zoneDetailsBinding!!

    /**
     * Registered as a property initializer, at construction time, as the Activity Result API
     * requires registration before the fragment is created.
     */
    private val permissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        ::onPermissionsResult
    )

    /**
     * Requests only background location; it is launched from the view model's enable event.
     */
    private val backgroundLocationLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ::onLocationPermissionResult
    )
    // endregion
}
