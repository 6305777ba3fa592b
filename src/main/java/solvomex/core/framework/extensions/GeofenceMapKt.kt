/*
 * Draws a geofence on a GoogleMap as a labelled marker and a filled circle. The marker icon is
 * rasterised from a drawable resource. The marker is placed at a distance and heading read from
 * integer resources. The circle uses the geofence's own radius and is added only when addMarker
 * returns a marker. That marker's tag holds the geofence id.
 */
package solvomex.core.framework.extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import fennezo.solvomex.R
import solvomex.core.framework.geofencer.GeofenceData

/**
 * Draws the geofence on the GoogleMap as a circle around its centre,
 * with a labelled marker placed at an offset from the centre.
 */
fun GoogleMap.drawGeofence(context: Context, geofence: GeofenceData) {
    val center = LatLng(geofence.latitude, geofence.longitude)
    val bitmapDescriptor = createGeofenceIcon(context.resources, R.drawable.ic_marker_geofence)
    // computeOffset takes a distance in metres and a heading in degrees clockwise from north. The
    // distance comes from the default-radius resource, not geofence.radius, so the marker lands on
    // the circle's edge only when those two values match.
    val markerPosition = SphericalUtil.computeOffset(
        center,
        context.getIntegerResource(R.integer.geofence_default_radius).toDouble(),
        context.getIntegerResource(R.integer.geofence_map_heading).toDouble(),
    )
    addMarker(
        MarkerOptions()
            .title(context.getString(R.string.auto_unlock_geofence_label))
            .position(markerPosition)
            .icon(bitmapDescriptor),
    )?.let { marker ->
        marker.tag = geofence.id
        addCircle(
            CircleOptions()
                .center(center)
                .radius(geofence.radius)
                .fillColor(
                    ContextCompat.getColor(context, R.color.success_1_transparent),
                )
                .strokeWidth(
                    context.getIntegerResource(R.integer.geofence_map_circle_stroke).toFloat(),
                )
                .strokeColor(
                    ContextCompat.getColor(context, R.color.success_3),
                )
                .visible(true),
        )
    }
}

private fun createGeofenceIcon(
    resources: Resources,
    @DrawableRes id: Int,
): BitmapDescriptor {
    // Map markers take a bitmap, so the drawable is drawn at its intrinsic size onto an ARGB_8888
    // bitmap. The !! throws if the resource cannot be loaded. A drawable with no intrinsic size
    // reports -1, which makes createBitmap throw.
    val drawable = ResourcesCompat.getDrawable(resources, id, null)
    val bm = Bitmap.createBitmap(
        drawable!!.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888,
    )
    val canvas = Canvas(bm)
    // A drawable paints nothing until it has bounds, so they are set to the whole canvas before
    // drawing.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bm)
}
