// Stand-in for the Google Maps SDK's map (drawn by Google Play services from Google's map tiles, which
// the host (Robolectric) lacks): a plain view that keeps the camera the app moves it to and turns the
// user's tap into the LatLng under the finger (Web Mercator, 256 dp world at zoom 0, as the SDK maps
// it), which it reports to the app's map-click listener. Markers, circles and settings are taken and
// not drawn.
package stubs.maps

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh

class StandInMap(context: Context) : View(context) {
    private var camera = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)
    private var clickListener: Any? = null

    /** The map the app draws on: its calls reach this view. */
    val map = GoogleMap(standIn(IGoogleMapDelegate::class.java) { name, args ->
        when (name) {
            "setOnMapClickListener" -> clickListener = args[0]
            "moveCamera", "animateCamera", "animateCameraWithCallback", "animateCameraWithDurationAndCallback" ->
                when (val update = ObjectWrapper.unwrap<Any>(args[0] as IObjectWrapper)) {
                    is CameraPosition -> camera = update
                    is LatLng -> camera = CameraPosition(update, camera.zoom, 0f, 0f)
                }
            "getCameraPosition" -> return@standIn camera
            else -> return@standIn NOT_ANSWERED
        }
        null
    })

    init {
        // As the SDK does once it has a map: the camera updates and marker icons the app makes come from it.
        listOf(CameraUpdateFactory::class.java, BitmapDescriptorFactory::class.java).forEach { factory ->
            val initialize = factory.methods.single { Modifier.isStatic(it.modifiers) && it.parameterTypes.singleOrNull()?.isInterface == true }
            initialize.invoke(null, standIn(initialize.parameterTypes[0]) { name, args ->
                if (name == "newLatLngZoom") ObjectWrapper.wrap(CameraPosition(args[0] as LatLng, args[1] as Float, 0f, 0f)) else NOT_ANSWERED
            })
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) clickListener?.let { listener ->
            listener.javaClass.getMethod("onMapClick", LatLng::class.java).invoke(listener, latLngAt(event.x, event.y))
        }
        return true
    }

    /** The place under the point ([x], [y]) of this view: the camera's target is at its centre. */
    private fun latLngAt(x: Float, y: Float): LatLng {
        val world = 256.0 * 2.0.pow(camera.zoom.toDouble()) * resources.displayMetrics.density
        val sinLat = sin(Math.toRadians(camera.target.latitude))
        val centreX = (camera.target.longitude + 180) / 360 * world
        val centreY = (0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)) * world
        val pointX = centreX + x - width / 2.0
        val pointY = centreY + y - height / 2.0
        return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * pointY / world)))), pointX / world * 360 - 180)
    }

    private companion object {
        val NOT_ANSWERED = Any()

        /** [type] answered by [answer], else with a plain value: nothing, zero, a wrapped argument or another stand-in. */
        fun <T> standIn(type: Class<T>, answer: (String, Array<out Any?>) -> Any? = { _, _ -> NOT_ANSWERED }): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
                answer(method.name, args ?: emptyArray()).takeIf { it !== NOT_ANSWERED } ?: plain(proxy, method, args ?: emptyArray())
            })

        fun plain(proxy: Any, method: Method, args: Array<out Any?>): Any? = when (method.returnType) {
            Boolean::class.javaPrimitiveType -> method.name == "equals" && proxy === args[0]
            Int::class.javaPrimitiveType -> if (method.name == "hashCode") System.identityHashCode(proxy) else 0
            Float::class.javaPrimitiveType -> 0f
            Double::class.javaPrimitiveType -> 0.0
            Long::class.javaPrimitiveType -> 0L
            String::class.java -> method.declaringClass.name
            IObjectWrapper::class.java -> ObjectWrapper.wrap(args.firstOrNull() ?: Unit)
            else -> if (method.returnType.isInterface) standIn(method.returnType) else null
        }
    }
}
