package app.image2

import android.widget.ImageView

/**
 * Loads a picture from the web into a view.
 */
interface ImageLoader {
    fun loadImage(
        primaryUrl: String?,
        fallbackUrl: String?,
        imageView: ImageView,
        onError: (Exception) -> Unit
    )
}
