package app.image2

import android.widget.ImageView

/** Loads a picture from one of two URLs into an ImageView; a failed load goes to [onError]. */
interface ImageLoader {
    fun loadImage(primaryUrl: String?, fallbackUrl: String? = null, imageView: ImageView, onError: (Exception) -> Unit)
}
