/*
 * Reports whether location services are on, asking the system LocationManager through the compat
 * helper.
 */
package app.bluetooth

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

class LocationEnabledChecker(private val context: Context) : AdapterStateProvider {
    override fun isEnabled() =
            LocationManagerCompat.isLocationEnabled((context.getSystemService(Context.LOCATION_SERVICE) as LocationManager))
}
