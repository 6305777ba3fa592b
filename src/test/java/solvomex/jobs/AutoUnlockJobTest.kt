package solvomex.jobs

import android.Manifest
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.google.android.gms.maps.model.LatLng
import fennezo.solvomex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import solvomex.AppTestBase
import solvomex.core.framework.geofencer.Geofencer
import solvomex.features.autounlock.AutoUnlockArgs
import solvomex.features.autounlock.AutoUnlockViewModel

/** J14: auto-unlock set up for a lock (home zone chosen on the map, saved as a geofence). */
class AutoUnlockJobTest : AppTestBase() {

    @Test
    fun j14_autoUnlockIsSetUpForTheFrontDoor() {
        signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val activity = launchMainActivity()
        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment)
        waitUntil { nav.currentDestination?.id == R.id.nav_home }
        nav.navigate(R.id.auto_unlock_navigation, AutoUnlockArgs.Builder(lockId, "GL05.0001").build().toBundle())
        waitUntil { visibleTexts(activity).contains("Auto unlock enable title") }

        // The user reads each screen before tapping (the button drops taps less than 500 ms apart,
        // counted from the phone's start, which Robolectric's clock puts at 100 ms).
        readScreen()
        activity.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { visibleTexts(activity).contains("Auto unlock enabled title") }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment!!
        // The map draws nothing here: the user's tap on it arrives as the map's click would.
        ViewModelProvider(fragment).get(AutoUnlockViewModel::class.java).onMapLocationChanged(LatLng(51.5, -0.12))
        readScreen()
        activity.findViewById<View>(R.id.confirmButton).performClick()
        waitUntil { nav.currentDestination?.id == R.id.nav_home }

        val geofence = Geofencer.getInstance().getGeofence(lockId)!!
        assertEquals(150.0, geofence.radius, 0.0)
        assertEquals(51.5, geofence.latitude, 0.0)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("AutoUnlockEnabled_$lockId", false))
    }

    private fun readScreen() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
}
