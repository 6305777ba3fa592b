/*
 * Checks the home-zone rules of auto-unlock. The first test builds AutoUnlockViewModel through
 * Koin, initialises it with the Geofencer and AutoUnlockManager singletons, and reads each change
 * from its state. The second works on AutoUnlockManager directly: it registers a geofence, enables
 * and clears auto-unlock, and uses the shared SharedPreferences both to plant the last known
 * location and to read what the manager stored per lock.
 */
package solvomex.features.autounlock

import android.Manifest
import android.content.SharedPreferences
import autounlock.AutoUnlockManager
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import solvomex.AppTestBase
import solvomex.core.framework.geofencer.GeofenceData
import solvomex.core.framework.geofencer.Geofencer

class AutoUnlockRulesTest : AppTestBase() {

    /** A tap on the map picks the home zone at the default radius; the slider then sets its radius. */
    @Test
    fun theChosenHomeZoneTakesTheSliderRadius() {
        val vm = GlobalContext.get().get<AutoUnlockViewModel> { parametersOf(lockId, "GL05.0001") }
        // init must run before showEnabledState, since the view model works through these two
        // singletons.
        vm.init(Geofencer.getInstance(), AutoUnlockManager.getInstance())
        vm.showEnabledState()
        // The primary button stays off until a location is chosen on the map.
        assertFalse(vm.getState().value!!.isPrimaryButtonEnabled)
        vm.onMapLocationChanged(LatLng(51.5, -0.12))
        // A map tap creates exactly one geofence at the default radius of 150.
        assertEquals(150.0, vm.getState().value!!.mapSate.geofences.single().radius, 0.0)
        assertTrue(vm.getState().value!!.isPrimaryButtonEnabled)
        vm.onRadiusChanged(300.0)
        assertEquals(300.0, vm.getState().value!!.mapSate.geofences.single().radius, 0.0)
        assertFalse(vm.getState().value!!.isRadiusSliderVisible)
    }

    /** Enabling keeps the first saved home; the phone is near home only inside the zone's radius; removal forgets it. */
    @Test
    fun theSavedHomeZoneDecidesNearHomeUntilRemoved() {
        // Fine location permission is granted before any geofence is registered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val prefs = GlobalContext.get().get<SharedPreferences>()
        val manager = AutoUnlockManager.getInstance().initialize(prefs, lockId)
        val home = GeofenceData(lockId, "GL05.0001", 51.5, -0.12, 300.0)
        Geofencer.getInstance().addGeofence(home, "GeofenceIntentService")
        // Adding the geofence completes asynchronously, so the test polls until it can be read
        // back.
        waitUntil { Geofencer.getInstance().getGeofence(lockId) != null }
        var enabled = false
        manager.enableAutoUnlock(home) { enabled = it }
        // A second enable with other coordinates does not replace the first home: latitude 51.5
        // stays stored.
        manager.enableAutoUnlock(home.copy(latitude = 48.85, longitude = 2.35)) {}
        assertTrue(enabled)
        assertEquals("51.5", prefs.getString("AutoUnlockHomeLat_$lockId", null))

        // 51.501 lies about 111 m north of the home at 51.5, inside the 300 m radius. 51.51 lies
        // about 1.1 km away, outside it.
        prefs.edit().putString("locationResult_Lat", "51.501").putString("locationResult_Lng", "-0.12").commit()
        assertTrue(manager.isNearHome(Geofencer.getInstance(), lockId))
        prefs.edit().putString("locationResult_Lat", "51.51").commit()
        assertFalse(manager.isNearHome(Geofencer.getInstance(), lockId))

        // Clearing removes the stored home and sets the enabled flag back to false.
        manager.clearAutoUnlock(lockId)
        assertNull(prefs.getString("AutoUnlockHomeLat_$lockId", null))
        assertFalse(prefs.getBoolean("AutoUnlockEnabled_$lockId", false))
    }
}
