package solvomex.jobs

import android.Manifest
import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.navigation.NavigationView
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
import solvomex.features.autounlock.AutoUnlockViewModel

/** J14: auto-unlock set up from the Front door's details (home zone chosen on the map, saved as a geofence), then removed there. */
class AutoUnlockJobTest : AppTestBase() {

    @Test
    fun j14_autoUnlockIsSetUpAndRemovedFromTheFrontDoorsDetails() {
        // What the Remote Config console serves: this version is in production, where auto-unlock is on.
        FirebaseRemoteConfig.instance.published += mapOf("version_name_production" to "3.13.0-1331-8ebceb64", "auto_unlock_enabled_prod" to true)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        signIn()
        val activity = launchMainActivity()
        val row = activity.getString(R.string.manage_lock_details_auto_unlock_enable_label)
        openFrontDoorDetails(activity, row)

        activity.tapText(row)
        await { "Auto unlock enable title" in visibleTexts(activity) }
        // The user reads each screen before tapping (the button drops taps less than 500 ms apart).
        readScreen()
        activity.tap(R.id.confirmButton)
        await { "Auto unlock enabled title" in visibleTexts(activity) }
        // The map draws nothing here: the user's tap on it arrives as the map's click would.
        ViewModelProvider(activity.screen()).get(AutoUnlockViewModel::class.java).onMapLocationChanged(LatLng(51.5, -0.12))
        readScreen()
        activity.tap(R.id.confirmButton)
        await { Geofencer.getInstance().getGeofence(lockId) != null && activity.nav().currentDestination?.id != R.id.autoUnlockFragment }
        val geofence = Geofencer.getInstance().getGeofence(lockId)!!
        assertEquals(51.5, geofence.latitude, 0.0)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("AutoUnlockEnabled_$lockId", false))

        openFrontDoorDetails(activity, row)
        activity.tapText(row)
        activity.tapText(activity.getString(R.string.auto_unlock_geofence_remove_alert_negative_cta))
        await { Geofencer.getInstance().getGeofence(lockId) == null }
        assertNull(Geofencer.getInstance().getGeofence(lockId))
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("AutoUnlockEnabled_$lockId", false))
    }

    /** Drawer → Manage locks → Front door, until the details show [row]. */
    private fun openFrontDoorDetails(activity: Activity, row: String) {
        await { (activity.view(R.id.nav_view) as NavigationView).menu.findItem(R.id.manage_locks_flow_navigation) != null }
        (activity.view(R.id.nav_view) as NavigationView).menu.performIdentifierAction(R.id.manage_locks_flow_navigation, 0)
        await { "Front door" in visibleTexts(activity) && activity.nav().currentDestination?.id != R.id.nav_home }
        activity.tapText("Front door")
        await { row in visibleTexts(activity) }
        readScreen()
    }

    @After
    fun unpublish() {
        FirebaseRemoteConfig.instance.published -= "auto_unlock_enabled_prod"
    }

    private fun readScreen() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
}
