/*
 * Stand-in for CropImage of the Android-Image-Cropper library, which no registry serves: only the
 * calls the profile screen makes. activity(uri) builds a crop request, start(context, fragment)
 * opens the stand-in's CropImageActivity for a result (request code 203), and
 * getActivityResult(data) reads the cropped picture's Uri back from that result.
 */
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203

    internal const val EXTRA_SOURCE = "crop_image_source"
    internal const val EXTRA_FIXED_ASPECT_RATIO = "crop_image_fixed_aspect_ratio"
    internal const val EXTRA_SHAPE = "crop_image_shape"
    internal const val EXTRA_RESULT = "crop_image_result"

    @JvmStatic
    fun activity(uri: Uri?) = ActivityBuilder(uri)

    /** The result that CropImageActivity hands back; its Uri is null when [data] holds none. */
    @JvmStatic
    fun getActivityResult(data: Intent?) = ActivityResult(data?.getParcelableExtra(EXTRA_RESULT))

    class ActivityBuilder internal constructor(private val source: Uri?) {
        private var fixedAspectRatio = false
        private var shape = CropImageView.CropShape.RECTANGLE

        /** Keeps the crop square (a 1:1 aspect ratio). */
        fun d(fixAspectRatio: Boolean) = apply { fixedAspectRatio = fixAspectRatio }

        fun setCropShape(cropShape: CropImageView.CropShape) = apply { shape = cropShape }

        /** Opens the crop screen; its result comes back to [fragment]'s onActivityResult. */
        fun start(context: Context, fragment: Fragment) = fragment.startActivityForResult(
            Intent(context, CropImageActivity::class.java)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_FIXED_ASPECT_RATIO, fixedAspectRatio)
                .putExtra(EXTRA_SHAPE, shape.name),
            CROP_IMAGE_ACTIVITY_REQUEST_CODE
        )
    }

    class ActivityResult internal constructor(private val uri: Uri?) {
        /** The cropped picture. */
        fun g(): Uri? = uri
    }
}
