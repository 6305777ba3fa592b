package solvomex.jobs

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.preference.PreferenceManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import fennezo.solvomex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import solvomex.AppTestBase
import solvomex.core.framework.geofencer.Geofencer

/** J14: auto-unlock set up from the Front door's details (home zone chosen on the map, saved as a geofence), then removed there. */
class AutoUnlockJobTest : AppTestBase() {

    @Test
    fun j14_autoUnlockIsSetUpAndRemovedFromTheFrontDoorsDetails() {
        // What the Remote Config console serves: this version is in production, where auto-unlock is on.
        FirebaseRemoteConfig.instance.published += mapOf("version_name_production" to "3.13.0-1331-8ebceb64", "auto_unlock_enabled_prod" to true)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // Where the phone is: the map opens on it.
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5; longitude = -0.12 })
        }
        signIn()
        val activity = launchMainActivity()
        val row = activity.getString(R.string.manage_lock_details_auto_unlock_enable_label)
        activity.openFromDrawer(R.id.manage_locks_flow_navigation)
        await { "Front door" in visibleTexts(activity) }
        activity.tapText("Front door")
        await { row in visibleTexts(activity) }
        readScreen()

        activity.tapText(row)
        await { "Auto unlock enable title" in visibleTexts(activity) }
        // The user reads each screen before tapping (the button drops taps less than 500 ms apart).
        readScreen()
        activity.tap(R.id.confirmButton)
        await { "Auto unlock enabled title" in visibleTexts(activity) }
        tapMapCentre(activity)
        readScreen()
        activity.tap(R.id.confirmButton)
        await { Geofencer.getInstance().getGeofence(lockId) != null && activity.nav().currentDestination?.id != R.id.autoUnlockFragment }
        val geofence = Geofencer.getInstance().getGeofence(lockId)!!
        assertEquals(51.5, geofence.latitude, 1e-6)
        assertEquals(-0.12, geofence.longitude, 1e-6)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("AutoUnlockEnabled_$lockId", false))

        await { row in visibleTexts(activity) } // back on the Front door's details
        readScreen()
        activity.tapText(row)
        activity.tapText(activity.getString(R.string.auto_unlock_geofence_remove_alert_negative_cta))
        await { Geofencer.getInstance().getGeofence(lockId) == null }
        assertNull(Geofencer.getInstance().getGeofence(lockId))
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("AutoUnlockEnabled_$lockId", false))
    }

    /** The user's finger taps the middle of the map. */
    private fun tapMapCentre(activity: Activity) {
        touch(activity.findViewById(R.id.mapView))
    }

    @After
    fun unpublish() {
        FirebaseRemoteConfig.instance.published -= "auto_unlock_enabled_prod"
    }

    private fun readScreen() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
}
