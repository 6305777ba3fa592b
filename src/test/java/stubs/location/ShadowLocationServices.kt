/*
 * Both clients come from StandInLocation here, not from Google Play services as in the library.
 */
package stubs.location

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Under Robolectric the app's location clients are the stand-in location service's. */
@Implements(value = LocationServices::class, isInAndroidSdk = false)
class ShadowLocationServices {
    companion object {
        @JvmStatic
        @Implementation
        fun getGeofencingClient(context: Context): GeofencingClient = StandInLocation.Geofencing(context)

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = StandInLocation.FusedLocation(context)
    }
}
