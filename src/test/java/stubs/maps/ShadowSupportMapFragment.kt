package stubs.maps

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Under Robolectric the app's map fragment shows the stand-in map (the host has no Google Play services to draw one). */
@Implements(value = SupportMapFragment::class, isInAndroidSdk = false)
class ShadowSupportMapFragment {
    private var map: StandInMap? = null

    @Implementation
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        StandInMap(inflater.context).also { map = it }

    /** The map is handed over on the main thread once it is made, as the SDK does. */
    @Implementation
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map!!.map) }
    }
}
